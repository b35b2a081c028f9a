/*
 * Turns one bill object of a refund success response into a Bill by reading its four fields in the
 * order Bill.FIELDS lists them: type name, integer id, training flag and gross total.
 */
package app.graphql.refund

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseReader

object BillReader : Function1<ResponseReader, RefundTransactionMutation.Bill> {
  override fun invoke(reader: ResponseReader): RefundTransactionMutation.Bill {
    val field0 = RefundTransactionMutation.Bill.FIELDS[0]
    val field0Value = reader.readString(field0)!!

    val field1 = RefundTransactionMutation.Bill.FIELDS[1]
    val field1Value = reader.readInt(field1)!!

    val field2 = RefundTransactionMutation.Bill.FIELDS[2]
    val field2Value = reader.readBoolean(field2)!!

    val field3 = RefundTransactionMutation.Bill.FIELDS[3]
    // The total is a custom scalar, so the field must be cast to reach readCustomType, which
    // converts it through the registered scalar adapters.
    val field3Value = reader.readCustomType<Any>(field3 as ResponseField.CustomTypeField)!!

    return RefundTransactionMutation.Bill(
        typename = field0Value,
        id = field1Value,
        trainingMode = field2Value,
        totalGross = field3Value
    )
  }
}

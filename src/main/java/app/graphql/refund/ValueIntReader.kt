/*
 * Builds the delay item of the print job pull result from a response: a required type name string
 * and a required integer ms, read at FIELDS positions 0 and 1.
 */
package app.graphql.refund

import com.apollographql.apollo.api.internal.ResponseReader

object ValueIntReader : Function1<ResponseReader, PrintJobDelegationPullMutation.AsPrintJobContentDelayItem> {
  override fun invoke(reader: ResponseReader): PrintJobDelegationPullMutation.AsPrintJobContentDelayItem {
    val field0 = PrintJobDelegationPullMutation.AsPrintJobContentDelayItem.FIELDS[0]
    val field0Value = reader.readString(field0)!!

    val field1 = PrintJobDelegationPullMutation.AsPrintJobContentDelayItem.FIELDS[1]
    val field1Value = reader.readInt(field1)!!

    return PrintJobDelegationPullMutation.AsPrintJobContentDelayItem(
        __typename = field0Value,
        ms = field1Value
    )
  }
}

package app.graphql.refund

import androidx.activity.TransactionCodes
import codes.CommandCodeMapper
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads the image item, turning the mode name into an Int code.
 */
object PaymentReader :
    Function1<ResponseReader, PrintJobDelegationPullMutation.AsPrintJobContentImageItem> {
  override fun invoke(reader: ResponseReader): PrintJobDelegationPullMutation.AsPrintJobContentImageItem {
    val field0 = PrintJobDelegationPullMutation.AsPrintJobContentImageItem.FIELDS[0]
    val field0Value = reader.readString(field0)!!

    val field1 = PrintJobDelegationPullMutation.AsPrintJobContentImageItem.FIELDS[1]
    val field1Value = reader.readString(field1)!!

    val field2 = PrintJobDelegationPullMutation.AsPrintJobContentImageItem.FIELDS[2]
    val field2Value = reader.readInt(field2)!!

    val field3 = PrintJobDelegationPullMutation.AsPrintJobContentImageItem.FIELDS[3]
    val field3Value = reader.readString(field3)!!

    // Convert string mode to Int constant using TransactionCodes
    val modeInt = CommandCodeMapper.values(3)
        .firstOrNull { TransactionCodes.modeName(it) == field3Value }
        ?: 3 // fallback

    return PrintJobDelegationPullMutation.AsPrintJobContentImageItem(
        typename = field0Value,
        url = field1Value,
        imageWidth = field2Value,
        mode = modeInt
    )
  }
}

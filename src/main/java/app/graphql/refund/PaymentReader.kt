/*
 * Fills the image item of the print job pull result from a response, reading the type name, URL,
 * integer width and mode name strictly in FIELDS order, each one required, before the mode string
 * is resolved.
 */
package app.graphql.refund

import graphql.type.ImageMode
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Reads the image item, turning the mode name into its ImageMode.
 */
object PaymentReader :
    Function1<ResponseReader, PrintJobDelegationPullMutation.AsPrintJobContentImageItem> {
  override fun invoke(reader: ResponseReader): PrintJobDelegationPullMutation.AsPrintJobContentImageItem {
    val field0 = PrintJobDelegationPullMutation.AsPrintJobContentImageItem.FIELDS[0]
    val field0Value = reader.readString(field0)!!

    val field1 = PrintJobDelegationPullMutation.AsPrintJobContentImageItem.FIELDS[1]
    val field1Value = reader.readString(field1)!!

    val field2 = PrintJobDelegationPullMutation.AsPrintJobContentImageItem.FIELDS[2]
    // Width arrives as a GraphQL Int, so readInt yields a Kotlin Int; a null throws here, before
    // the mode is read at all.
    val field2Value = reader.readInt(field2)!!

    val field3 = PrintJobDelegationPullMutation.AsPrintJobContentImageItem.FIELDS[3]
    val field3Value = reader.readString(field3)!!

    // A mode name the app does not know becomes UNKNOWN__.
    val mode = ImageMode.safeValueOf(field3Value)

    return PrintJobDelegationPullMutation.AsPrintJobContentImageItem(
        __typename = field0Value,
        url = field1Value,
        width = field2Value,
        mode = mode
    )
  }
}

/*
 * Builds the cut item of the print job pull result from a response reader, taking the type name
 * and the command as required strings from FIELDS[0] and FIELDS[1].
 */
package app.graphql.refund

import com.apollographql.apollo.api.internal.ResponseReader

object AccountReader : Function1<ResponseReader, PrintJobDelegationPullMutation.AsPrintJobContentCutItem> {
  override fun invoke(reader: ResponseReader): PrintJobDelegationPullMutation.AsPrintJobContentCutItem {
    val field0 = PrintJobDelegationPullMutation.AsPrintJobContentCutItem.FIELDS[0]
    // A null here makes !! throw a NullPointerException instead of building the item.
    val field0Value = reader.readString(field0)!!

    val field1 = PrintJobDelegationPullMutation.AsPrintJobContentCutItem.FIELDS[1]
    val field1Value = reader.readString(field1)!!

    return PrintJobDelegationPullMutation.AsPrintJobContentCutItem(
        __typename = field0Value,
        command = field1Value
    )
  }
}

/*
 * Builds the kick signal item of the print job pull result; like the cut item it carries only a
 * type name and a command string, both required and read by position in FIELDS.
 */
package app.graphql.refund

import com.apollographql.apollo.api.internal.ResponseReader

object ItemReader : Function1<ResponseReader, PrintJobDelegationPullMutation.AsPrintJobContentKickSignalItem> {
  override fun invoke(reader: ResponseReader): PrintJobDelegationPullMutation.AsPrintJobContentKickSignalItem {
    val field0 = PrintJobDelegationPullMutation.AsPrintJobContentKickSignalItem.FIELDS[0]
    val field0Value = reader.readString(field0)!!

    val field1 = PrintJobDelegationPullMutation.AsPrintJobContentKickSignalItem.FIELDS[1]
    val field1Value = reader.readString(field1)!!

    return PrintJobDelegationPullMutation.AsPrintJobContentKickSignalItem(
        __typename = field0Value,
        command = field1Value
    )
  }
}

/*
 * Builds a PrintJobDelegationResultReport from a response object, reading __typename and then id
 * in the order of its fields array.
 */
package app.graphql.refund

import app.graphql.refund.PrintJobDelegationResultMutation.PrintJobDelegationResultReport
import com.apollographql.apollo.api.internal.ResponseReader

object PrintJobDelegationResultReportMapper : (ResponseReader) -> PrintJobDelegationResultReport {
  override fun invoke(reader: ResponseReader): PrintJobDelegationResultReport {
    val fields = PrintJobDelegationResultReport.fields
    var i = 0
    // Both fields are required, so a null value throws NullPointerException.
    val typename = reader.readString(fields[i++]) ?: throw NullPointerException()
    val id = reader.readInt(fields[i++]) ?: throw NullPointerException()
    return PrintJobDelegationResultReport(typename, id)
  }
}

/*
 * Builds one ConnectionTarget from a response object by reading its three fields in the order of
 * ConnectionTarget.fields. It throws NullPointerException if any of them is null.
 */
package app.graphql.refund

import app.graphql.refund.PrinterDiscoveryCreateMutation.ConnectionTarget
import com.apollographql.apollo.api.internal.ResponseReader

object ConnectionTargetReader : (ResponseReader) -> ConnectionTarget {
  override fun invoke(reader: ResponseReader): ConnectionTarget {
    val fields = ConnectionTarget.fields
    var i = 0
    val typename = reader.readString(fields[i++]) ?: throw NullPointerException()
    val target = reader.readString(fields[i++]) ?: throw NullPointerException()
    val type = reader.readString(fields[i]) ?: throw NullPointerException()
    var found: ConnectionTargetMapping? = null
    // The first enum entry whose code equals the raw string wins. A string that matches no code
    // maps to UNKNOWN__ rather than throwing.
    ConnectionTargetMapping.values().let { for(v in it) if(v.code == type) { found = v; break } }
    val connectionType = found ?: ConnectionTargetMapping.UNKNOWN__
    return ConnectionTarget(typename, target, connectionType)
  }
}

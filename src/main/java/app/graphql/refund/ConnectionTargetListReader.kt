/*
 * Lets a list reader parse each element of a connection-target list as an object through
 * ConnectionTargetReader.
 */
package app.graphql.refund

import app.graphql.refund.PrinterDiscoveryCreateMutation.ConnectionTarget
import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader

object ConnectionTargetListReader : (ListItemReader) -> ConnectionTarget {
  override fun invoke(reader: ListItemReader): ConnectionTarget = reader.readObject(ConnectionTargetReader)
}

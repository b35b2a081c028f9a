/*
 * Parses each element of an items list as an object through ItemReader2, giving one Item per
 * element.
 */
package app.graphql.refund

import app.graphql.refund.PrinterDiscoveryCreateMutation.Item
import com.apollographql.apollo.api.internal.ResponseReader.ListItemReader

object ItemListReader : (ListItemReader) -> Item {
  override fun invoke(reader: ListItemReader): Item = reader.readObject(ItemReader2)
}

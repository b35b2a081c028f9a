/*
 * Builds the root PrinterDiscoveryCreate object by reading __typename and then the items list
 * through ItemListReader.
 */
package app.graphql.refund

import app.graphql.refund.PrinterDiscoveryCreateMutation.PrinterDiscoveryCreate
import com.apollographql.apollo.api.internal.ResponseReader

object PrinterDiscoveryCreateReader : (ResponseReader) -> PrinterDiscoveryCreate {
  override fun invoke(reader: ResponseReader): PrinterDiscoveryCreate {
    val fields = PrinterDiscoveryCreate.fields
    var i = 0
    val typename = reader.readString(fields[i++]) ?: throw NullPointerException()
    val items = reader.readList(fields[i], ItemListReader)
    // A null items list, or a null element in it, throws NullPointerException through !!.
    return PrinterDiscoveryCreate(typename, items!!.map{it!!})
  }
}

/*
 * Builds one Item from a response object, reading fields strictly in Item.fields order. The
 * counter i must stay aligned with that array's indices: vendor is index 4 and connectionTargets
 * is index 5.
 */
package app.graphql.refund

import app.graphql.refund.PrinterDiscoveryCreateMutation.Item
import com.apollographql.apollo.api.internal.ResponseReader

object ItemReader2 : (ResponseReader) -> Item {
  override fun invoke(reader: ResponseReader): Item {
    val fields = Item.fields
    var i = 0
    val typename = reader.readString(fields[i++]) ?: throw NullPointerException()
    val id = reader.readInt(fields[i++]) ?: throw NullPointerException()
    val name = reader.readString(fields[i++]) ?: throw NullPointerException()
    // serialNumber is the only field read here without a null check, matching its nullable field
    // definition.
    val serialNumber = reader.readString(fields[i++])
    val rawVendor = reader.readString(fields[i++]) ?: throw NullPointerException()
    var found: PrinterVendor? = null
    PrinterVendor.values().let { for(v in it) if(v.code == rawVendor) { found = v; break } }
    val vendor = found ?: PrinterVendor.UNKNOWN__
    val connectionTargets = reader.readList(fields[i], ConnectionTargetListReader)
    // A null list, or a null element inside it, throws NullPointerException through the !!
    // operators.
    return Item(typename, id, name, serialNumber, vendor, connectionTargets!!.map{it!!})
  }
}

package printer.delegation

import h6.k_2
import j6.e_2
import j6.f_2

data class PrinterDiscoveryCreateInput(
    val items: List<PrinterDiscoveryItemInput>,
    val deviceId: Int,
    val runId: String,
) : k_2 {
    fun asMarshaller(): e_2 =
        object : e_2 {
            override fun a(writer: f_2) {
                // Each item is marshalled through its own asMarshaller, in list order; an empty
                // list writes an empty list.
                writer.a { itemsWriter ->
                    for (elem in this@PrinterDiscoveryCreateInput.items) {
                        itemsWriter.a(elem.asMarshaller())
                    }
                }
                // deviceId and runId are written after the items.
                writer.b("deviceId", this@PrinterDiscoveryCreateInput.deviceId)
                writer.c("runId", this@PrinterDiscoveryCreateInput.runId)
            }
        }
}

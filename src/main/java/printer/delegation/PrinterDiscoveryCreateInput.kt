/*
 * Carries a batch of discovered printer items together with a device id and a run identifier, and
 * marshals all three as GraphQL input fields, writing each of them every time.
 */
package printer.delegation

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class PrinterDiscoveryCreateInput(
    val items: List<PrinterDiscoveryItemInput>,
    val deviceId: Int,
    val runId: String,
) : InputType {
    override fun marshaller(): InputFieldMarshaller =
        object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                // Each item is marshalled through its own marshaller, in list order; an empty
                // list writes an empty list.
                writer.writeList("items") { itemsWriter ->
                    for (elem in this@PrinterDiscoveryCreateInput.items) {
                        itemsWriter.writeObject(elem.marshaller())
                    }
                }
                // deviceId and runId are written after the items list; neither is wrapped in
                // Input, so neither is ever skipped.
                writer.writeInt("deviceId", this@PrinterDiscoveryCreateInput.deviceId)
                writer.writeString("runId", this@PrinterDiscoveryCreateInput.runId)
            }
        }
}

package printer.delegation

import app.graphql.refund.ConnectionTargetMapping
import app.graphql.refund.PrinterVendor
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class PrinterDiscoveryItemInput(
    val name: String,
    val serialNumber: Input<String>,
    val vendor: PrinterVendor,
    val connectionType: ConnectionTargetMapping,
    val connectionTarget: String,
) : InputType {
    override fun marshaller(): InputFieldMarshaller =
        object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeString("name", this@PrinterDiscoveryItemInput.name)
                // serialNumber is written only when it is defined; otherwise the field is
                // omitted.
                if (this@PrinterDiscoveryItemInput.serialNumber.defined) {
                    writer.writeString("serialNumber", this@PrinterDiscoveryItemInput.serialNumber.value)
                }
                // vendor and connectionType are written as their GraphQL enum values.
                writer.writeString("vendor", this@PrinterDiscoveryItemInput.vendor.code)
                writer.writeString("connectionType", this@PrinterDiscoveryItemInput.connectionType.code)
                writer.writeString("connectionTarget", this@PrinterDiscoveryItemInput.connectionTarget)
            }
        }
}

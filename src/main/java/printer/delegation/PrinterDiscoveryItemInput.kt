package printer.delegation

import app.graphql.refund.ConnectionTargetMapping
import app.graphql.refund.PrinterVendor
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import kotlin.jvm.internal.Intrinsics

data class PrinterDiscoveryItemInput(
    val name: String,
    val serialNumber: Input<String>,
    val vendor: PrinterVendor,
    val connectionType: ConnectionTargetMapping,
    val connectionTarget: String,
) : InputType {
    init {
        // Both enum values are passed to checkNotNullParameter with their field names when the object is built.
        Intrinsics.checkNotNullParameter(vendor, "vendor")
        Intrinsics.checkNotNullParameter(connectionType, "connectionType")
    }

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

    // vendor and connectionType are enum values, so they are printed and hashed through the enums
    override fun toString(): String =
        "PrinterDiscoveryItemInput(name=$name, serialNumber=$serialNumber" +
            ", vendor=$vendor" +
            ", connectionType=$connectionType, connectionTarget=$connectionTarget)"

    /**
     * The hash uses the same fields as equality, with the enum values hashed through their
     * hashCode, combined by the usual multiply-by-31 scheme.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = result * 31 + serialNumber.hashCode()
        result = result * 31 + vendor.hashCode()
        result = result * 31 + connectionType.hashCode()
        result = result * 31 + connectionTarget.hashCode()
        return result
    }
}

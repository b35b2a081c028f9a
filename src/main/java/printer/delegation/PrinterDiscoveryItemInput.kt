package printer.delegation

import androidx.activity.m_2
import androidx.activity.n_2
import h6.j_2
import h6.k_2
import j6.e_2
import j6.f_2
import n.CommandCodeMapper

data class PrinterDiscoveryItemInput(
    val name: String,
    val serialNumber: j_2<String>,
    val vendor: Int,
    val connectionType: Int,
    val connectionTarget: String,
) : k_2 {
    init {
        // Both coded values are passed to m_2.l with their field names when the object is built.
        m_2.l(vendor, "vendor")
        m_2.l(connectionType, "connectionType")
    }

    fun asMarshaller(): e_2 =
        object : e_2 {
            override fun a(writer: f_2) {
                writer.c("name", this@PrinterDiscoveryItemInput.name)
                // serialNumber is written only when its b flag is set; otherwise the field is
                // omitted.
                if (this@PrinterDiscoveryItemInput.serialNumber.b) {
                    writer.c("serialNumber", this@PrinterDiscoveryItemInput.serialNumber.a)
                }
                // vendor and connectionType are written through their helper mappings, not as raw
                // ints.
                writer.c("vendor", androidx.datastore.preferences.protobuf.h_2.c(this@PrinterDiscoveryItemInput.vendor))
                writer.c("connectionType", n_2.e(this@PrinterDiscoveryItemInput.connectionType))
                writer.c("connectionTarget", this@PrinterDiscoveryItemInput.connectionTarget)
            }
        }

    // vendor and connectionType are coded values, so they are printed and hashed through their helpers
    override fun toString(): String =
        "PrinterDiscoveryItemInput(name=$name, serialNumber=$serialNumber" +
            ", vendor=${androidx.datastore.preferences.protobuf.h_2.q(vendor)}" +
            ", connectionType=${n_2.r(connectionType)}, connectionTarget=$connectionTarget)"

    /**
     * The hash uses the same fields as equality, with the coded values hashed through
     * CommandCodeMapper.hashOf, combined by the usual multiply-by-31 scheme.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = result * 31 + serialNumber.hashCode()
        result = result * 31 + CommandCodeMapper.hashOf(vendor)
        result = result * 31 + CommandCodeMapper.hashOf(connectionType)
        result = result * 31 + connectionTarget.hashCode()
        return result
    }
}

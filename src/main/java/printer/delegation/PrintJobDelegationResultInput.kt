package printer.delegation

import h6.k_2
import j6.e_2
import j6.f_2

data class PrintJobDelegationResultInput(
    val id: Int,
    val result: PrintResult,
) : k_2 {
    fun asMarshaller(): e_2 =
        object : e_2 {
            override fun a(writer: f_2) {
                writer.b("id", this@PrintJobDelegationResultInput.id)
                // The result is written by its wireValue, not by its enum name.
                writer.c("result", this@PrintJobDelegationResultInput.result.wireValue)
            }
        }
}

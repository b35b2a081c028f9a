/*
 * Holds a print job id and its result, and marshals them as the GraphQL input fields id and
 * result, with the result written as its wire value; both fields are written unconditionally.
 */
package printer.delegation

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class PrintJobDelegationResultInput(
    val id: Int,
    val result: PrintResult,
) : InputType {
    override fun marshaller(): InputFieldMarshaller =
        object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeInt("id", this@PrintJobDelegationResultInput.id)
                writer.writeString("result", this@PrintJobDelegationResultInput.result.wireValue)
            }
        }
}

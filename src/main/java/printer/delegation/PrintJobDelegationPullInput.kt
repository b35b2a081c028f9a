/*
 * Builds the GraphQL input that carries a device id, a page limit and an optional reason. Its
 * marshaller writes deviceId and limit every time, and writes reason only when it has been set.
 */
package printer.delegation

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class PrintJobDelegationPullInput private constructor(
    val deviceId: Int,
    val limit: Int,
    val reason: Input<SyncReason>,
) : InputType {
    /**
     * This public constructor fixes limit at 10; for example deviceId 5 yields deviceId 5, limit
     * 10.
     */
    constructor(deviceId: Int, reason: Input<SyncReason>) : this(deviceId, 10, reason)

    override fun marshaller(): InputFieldMarshaller =
        object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                writer.writeInt("deviceId", this@PrintJobDelegationPullInput.deviceId)
                writer.writeInt("limit", this@PrintJobDelegationPullInput.limit)
                // The reason field is written only when it is defined, so an unset reason is
                // left out of the output entirely.
                if (this@PrintJobDelegationPullInput.reason.defined) {
                    // A defined reason whose value is null is written as null.
                    writer.writeString("reason", this@PrintJobDelegationPullInput.reason.value?.wireValue)
                }
            }
        }
}

package printer.delegation

import h6.j_2
import h6.k_2
import j6.e_2
import j6.f_2

data class PrintJobDelegationPullInput private constructor(
    val deviceId: Int,
    val limit: Int,
    val reason: j_2<SyncReason>,
) : k_2 {
    /**
     * Callers cannot choose the limit, so it is always 10 when this constructor is used.
     */
    constructor(deviceId: Int, reason: j_2<SyncReason>) : this(deviceId, 10, reason)

    fun asMarshaller(): e_2 =
        object : e_2 {
            override fun a(writer: f_2) {
                writer.b("deviceId", this@PrintJobDelegationPullInput.deviceId)
                writer.b("limit", this@PrintJobDelegationPullInput.limit)
                // The reason field is written only when reason.b is set, so an unset reason is
                // left out of the output entirely.
                if (this@PrintJobDelegationPullInput.reason.b) {
                    writer.c("reason", this@PrintJobDelegationPullInput.reason.a?.wireValue)
                }
            }
        }
}

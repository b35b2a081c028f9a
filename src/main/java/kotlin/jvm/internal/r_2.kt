/*
 * Read-only reference with no bound receiver whose get passes the receiver to d().call.
 */
package kotlin.jvm.internal

class r_2(
    container: nb.f_2,
    name: String,
    signature: String
) : q_2(
    CallableReference.NO_RECEIVER,
    (container as c_2).e(),
    name,
    signature,
    if (container !is nb.d) 1 else 0
) {
    override fun get(receiver: Any?): Any? {
        return d().call(receiver)
    }
}

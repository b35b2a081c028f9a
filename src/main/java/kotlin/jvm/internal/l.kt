/*
 * Property reference with no bound receiver: get passes the receiver to d().call, and i passes the
 * receiver and the value to g().call. The owner's class comes either from the owner's e() or from
 * the explicit ownerClass with its flags.
 */
package kotlin.jvm.internal

class l : k_2 {
    constructor(owner: nb.d, name: String, signature: String) : super(
        CallableReference.NO_RECEIVER,
        (owner as c_2).e(),
        name,
        signature,
        if (owner !is nb.d) 1 else 0
    )

    constructor(ownerClass: Class<*>, name: String, signature: String, flags: Int) : super(CallableReference.NO_RECEIVER, ownerClass, name, signature, flags)

    override fun get(receiver: Any?): Any? {
        return d().call(receiver)
    }

    override fun i(receiver: Any?, value: Any?) {
        g().call(receiver, value)
    }
}

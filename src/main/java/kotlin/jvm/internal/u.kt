/*
 * Base for property references that compare by owner, name, signature and bound receiver. When a
 * is set, compute returns the reference itself and getReflected throws
 * UnsupportedOperationException, so toString falls back to plain text.
 */
package kotlin.jvm.internal

abstract class u : CallableReference, nb.k_2 {

    val a:Boolean

    constructor() {
        this.a = false
    }

    // Flag bit 1 marks a top-level reference, bit 2 a synthetic Java property
    constructor(receiver:Any?, owner:Class<*>, name:String, signature:String, flags:Int) : super(receiver, owner, name, signature, flags and 1 == 1) {
        this.a = flags and 2 == 2
    }

    override fun getReflected():nb.k_2 {
        if (this.a) {
            throw UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties")
        } else {
            return super.getReflected() as nb.k_2
        }
    }

    override fun equals(other:Any?):Boolean {
        val result = true
        if (other === this) {
            return true
        }
        if (other is u) {
            val reference = other
            // Two references are equal only when owner, name, signature and bound receiver all
            // match.
            return if (owner != reference.owner || name != reference.name || signature != reference.signature || boundReceiver != reference.boundReceiver) false else result
        }
        if (other is nb.k_2) {
            // Any other nb.k_2 is compared with this reference's computed reflection.
            return other == compute()
        }
        return false
    }

    override fun toString():String {
        val computed = compute()
        return if (computed !== this) {
            computed.toString()
        } else {
            "property $name (Kotlin reflection is not available)"
        }
    }

    override fun compute():nb.c_2 {
        if (this.a) {
            return this
        }
        return super.compute()
    }

    /**
     * The bound receiver is left out of the hash; that is consistent with equals, since equal
     * references still share owner, name and signature.
     */
    override fun hashCode():Int {
        return (((owner.hashCode() * 31) + name.hashCode()) * 31) + signature.hashCode()
    }
}

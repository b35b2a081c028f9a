/*
 * Fixed reference, with no bound receiver, to a dataStore property taking a Context. invoke calls
 * through with both receivers, d() is taken from the reflected object, and computeReflected
 * delegates to y_2.a.g.
 */
package kotlin.jvm.internal

abstract class s_2(owner: Class<*>) : u(
    CallableReference.NO_RECEIVER,
    owner,
    "dataStore",
    "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;",
    0
), nb.n_2 {
    override fun invoke(receiver1: Any?, receiver2: Any?): Any? {
        return (this as t).d().call(receiver1, receiver2)
    }

    override fun d(): nb.n_2.a_2 {
        return (getReflected() as nb.n_2).d()
    }

    override fun computeReflected(): nb.c_2 {
        return y_2.a.g(this)
    }
}

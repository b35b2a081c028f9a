/*
 * Holds an executor, a provider and a lock-guarded queue of providers; a() sets d, then runs and
 * clears every queued entry.
 */
package androidx.activity

import app.function.Provider
import java.util.ArrayList
import java.util.concurrent.Executor

class i_2(
    executor: ComponentActivity.e_2,
    b: c_2
) {

    @JvmField
    var d = false
    @JvmField
    val a: Executor = executor
    @JvmField
    val b: Provider<Unit> = b
    @JvmField
    val c = Any();
    @JvmField
    val e = ArrayList<Provider<Unit>>();

    fun a() {
        synchronized(c) {
            d = true;
            e.forEach { it.invoke() }
            e.clear();
        }
    }
}

/*
 * Adapts a stored object to the platform back callback: when a is 0 it is invoked as a Provider,
 * otherwise run as a Runnable.
 */
package androidx.activity

import android.window.OnBackInvokedCallback
import app.function.Provider

class k_2(@JvmField val b: Any,
          @JvmField val a: Int) : OnBackInvokedCallback {

    override fun onBackInvoked() {
        when (a) {
            0 -> {
                val b = this.b as Provider<Unit>
                b.invoke();
            }
            else -> {
                val b = this.b as Runnable
                b.run();
            }
        }
    }

}

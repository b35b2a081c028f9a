/*
 * Top-level wrapper that stores a binder in a Bundle under the given key.
 */
package bundle.helpers

import android.os.Bundle
import android.os.IBinder

fun putBinder(bundle: Bundle, key: String, value: IBinder?) {
    bundle.putBinder(key, value)
}

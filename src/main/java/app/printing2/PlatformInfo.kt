/*
 * Builds a platform string from "android_", the SDK level and a fixed suffix on first access.
 */
package app.printing2

import android.os.Build

internal object PlatformInfo {
    val platformInfo = lazy {
        buildString {
            append("android_")
            append("${Build.VERSION.SDK_INT}")
            append("v4.3.0::5000")
        }
    }
}

/*
 * Timber tree that forwards every log line to Crashlytics as a breadcrumb and reports non-fatal
 * exceptions for thrown errors or error-level messages.
 */
package at.ready2order.logging.tree

import android.util.Log
import androidx.annotation.Keep
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsLogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val crashlytics = FirebaseCrashlytics.getInstance()

        // Priority values outside the Log constants are labelled U.
        val priorityString = when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            Log.ASSERT -> "A"
            else -> "U"
        }

        crashlytics.log("$priorityString/$tag: $message")

        if (t != null) {
            crashlytics.recordException(t)
        } else if (priority >= Log.ERROR) {
            crashlytics.recordException(NonFatalException(tag.orEmpty(), message))
        }
    }

    @Keep
    class NonFatalException(tag: String, message: String) : Exception("$tag: $message")
}

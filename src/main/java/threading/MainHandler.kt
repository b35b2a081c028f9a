package threading

import android.os.Handler
import android.os.Looper

/**
 * Handler on the main looper, for posting work to the UI thread.
 */
object MainHandler {
    /**
     * Created on first use of MainHandler; getMainLooper works from any thread.
     */
    val handler = Handler(Looper.getMainLooper())
}

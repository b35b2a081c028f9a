package camera.errors

import android.os.Looper
import threading.MainHandler
import io.fotoapparat.exception.camera.CameraException

/**
 * Error handler which forwards the actual handling to the main thread.
 *
 * Makes sure, that the error handler callback is always called
 * on the UI thread.
 */
internal class MainThreadErrorHandler(private val callback: (CameraException) -> Unit) : (CameraException) -> Unit {

    override fun invoke(cameraException: CameraException) {
        // On the main thread the callback runs synchronously. Otherwise it is posted and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.invoke(cameraException)
        } else {
            MainHandler.handler.post {
                callback.invoke(cameraException)
            }
        }
    }
}

package camera2

import android.hardware.Camera
import formats.PreviewFormat
import geometry.Resolution
import java.util.LinkedHashSet

class CameraPreviewSource(
    /**
     * Passed in [Camera] instance.
     */
    val camera: Camera
) {
    var format: PreviewFormat = PreviewFormat.Yuv.Presets.standard

    var previewSize: Resolution? = null
        internal set

    /**
     * Listeners for when a frame from the camera is received.
     */
    val listeners = LinkedHashSet<(PreviewFrame) -> Unit>()

    companion object {

        /**
         * Dispatch a [frame] to each of the listeners of a [CameraPreviewSource],
         * then hand the frame's buffer back to the camera.
         */
        internal fun dispatchFrame(source: CameraPreviewSource, frame: ByteArray) {
            // previewSize must be set before frames arrive. A null size fails with
            // IllegalStateException.
            val previewSize = checkNotNull(source.previewSize) {
                "previewSize is null. Frame was not added?"
            }
            val format = source.format

            val previewFrame = PreviewFrame(size = previewSize, buffer = frame, format = format.imageFormat)

            // Listeners run synchronously, in the order they were added.
            source.listeners.forEach { listener ->
                listener.invoke(previewFrame)
            }

            // The buffer is queued back only after every listener returns. The camera then
            // overwrites it, so listeners must not keep it.
            source.camera.addCallbackBuffer(previewFrame.buffer)
        }
    }
}

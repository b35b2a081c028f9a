package camera2

import android.hardware.Camera
import executors.FrameExecutors

class CameraPreviewCallback(private val source: CameraPreviewSource) : Camera.PreviewCallback {
    override fun onPreviewFrame(data: ByteArray, camera: Camera?) {
        // Hand the frame over to the frame executor for processing
        FrameExecutors.frameExecutor.execute(PreviewFrameTask(source, data))
    }
}

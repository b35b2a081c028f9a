/*
 * Sets a focus point on the camera that the camera source selects, then starts autofocus and waits
 * briefly for it. The call suspends until the selected camera is available.
 */
package app.camera

import app.focus.FocusPoint
import app.hardware.AutoFocusCallback
import app.hardware.CameraSource
import app.hardware.Focuser
import app.result.FocusResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class FocusOnPointCoroutine(
	private val cameraSource: CameraSource,
	private val focusPoint: FocusPoint
) {
	suspend fun focusOnPoint(): FocusResult {
		// set the focus point on the selected camera, then trigger autofocus
		val focuser = cameraSource.selectedCamera.await()
		Focuser.setFocusPoint(focuser, focusPoint)

		val logger = focuser.logger
		logger.logCall()

		val camera = focuser.camera
		// A single count, so the wait below ends once the latch reaches zero or the timeout
		// passes.
		val latch = CountDownLatch(1)

		try {
			camera.autoFocus(AutoFocusCallback(latch))
		}
		catch(e: Exception) {
			logger.log("Failed to perform autofocus using device ${focuser.deviceInfo.name} e: ${e.message}")
			return FocusResult.Failed
		}

		try {
			// wait up to 3 seconds for the autofocus callback
			latch.await(3, TimeUnit.SECONDS)
		}
		catch(e: InterruptedException) {
		}

		return FocusResult.Success
	}
}

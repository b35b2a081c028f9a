// Stand-in for io.fotoapparat:fotoapparat (camera library, not served by Maven Central): builder and start/stop only; no camera is opened.
package io.fotoapparat

import android.content.Context
import io.fotoapparat.exception.camera.CameraException
import io.fotoapparat.log.Logger
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.preview.Frame
import io.fotoapparat.view.CameraView
import io.fotoapparat.view.FocusView

class Fotoapparat internal constructor(private val builder: FotoapparatBuilder) {

    fun start() {
        builder.logger?.log("Fotoapparat stand-in: start (no camera).")
    }

    fun stop() {
        builder.logger?.log("Fotoapparat stand-in: stop.")
    }

    companion object {
        @JvmStatic
        fun with(context: Context): FotoapparatBuilder = FotoapparatBuilder(context)
    }
}

class FotoapparatBuilder internal constructor(val context: Context) {
    var cameraView: CameraView? = null
    var frameProcessor: ((Frame) -> Unit)? = null
    var lensPosition: (Iterable<LensPosition>.() -> LensPosition?)? = null
    var focusView: FocusView? = null
    var flash: (Iterable<Flash>.() -> Flash?)? = null
    var logger: Logger? = null
    var cameraErrorCallback: ((CameraException) -> Unit)? = null

    fun into(view: CameraView) = apply { cameraView = view }
    fun frameProcessor(processor: (Frame) -> Unit) = apply { frameProcessor = processor }
    fun lensPosition(selector: Iterable<LensPosition>.() -> LensPosition?) = apply { lensPosition = selector }
    fun focusView(view: FocusView) = apply { focusView = view }
    fun flash(selector: Iterable<Flash>.() -> Flash?) = apply { flash = selector }
    fun logger(logger: Logger) = apply { this.logger = logger }
    fun cameraErrorCallback(callback: (CameraException) -> Unit) = apply { cameraErrorCallback = callback }
    fun build(): Fotoapparat = Fotoapparat(this)
}

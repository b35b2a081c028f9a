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
        fun with(context: Context): FotoapparatBuilder = FotoapparatBuilder()
    }
}

/** Keeps only the logger: with no camera, the view, frame processor, selectors and error callback are never used. */
class FotoapparatBuilder internal constructor() {
    internal var logger: Logger? = null

    fun into(view: CameraView) = this
    fun frameProcessor(processor: (Frame) -> Unit) = this
    fun lensPosition(selector: Iterable<LensPosition>.() -> LensPosition?) = this
    fun focusView(view: FocusView) = this
    fun flash(selector: Iterable<Flash>.() -> Flash?) = this
    fun logger(logger: Logger) = apply { this.logger = logger }
    fun cameraErrorCallback(callback: (CameraException) -> Unit) = this
    fun build(): Fotoapparat = Fotoapparat(this)
}

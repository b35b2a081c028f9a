// Stand-in for io.fotoapparat:fotoapparat's CameraException (library not served by Maven Central).
package io.fotoapparat.exception.camera

class CameraException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

// Stand-in for io.fotoapparat:fotoapparat's camera parameters (library not served by Maven Central).
package io.fotoapparat.parameter

data class Resolution(val width: Int, val height: Int)

sealed class LensPosition {
    object Back : LensPosition()
}

sealed class Flash {
    object Off : Flash()
}

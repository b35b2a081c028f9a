// Stand-in for io.fotoapparat:fotoapparat's Logger (library not served by Maven Central).
package io.fotoapparat.log

interface Logger {
    fun log(message: String)
}

// Stand-in for io.fotoapparat:fotoapparat's preview Frame (library not served by Maven Central).
package io.fotoapparat.preview

import io.fotoapparat.parameter.Resolution

class Frame(val size: Resolution, val data: ByteArray)

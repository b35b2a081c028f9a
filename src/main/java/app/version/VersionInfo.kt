package app.version

import java.io.DataInputStream
import java.io.InputStream
import versioning.BaseVersion

class VersionInfo(
    vararg numbers: Int,
) : BaseVersion(*numbers) {
    companion object {
        val CURRENT = VersionInfo(1, 0, 7)

        init {
            // Builds the empty version once when the class loads.
            VersionInfo()
        }
    }

    object VersionReader {
        // Reads an int count followed by that many version numbers.
        fun read(stream: InputStream): VersionInfo {
            val dataInputStream = DataInputStream(stream)
            val count = dataInputStream.readInt()
            // A zero or negative count gives an empty range, so no more ints are read and the
            // version is empty.
            val ints = (1..count)
                .map { dataInputStream.readInt() }
                .toIntArray()
            return VersionInfo(*ints)
        }
    }
}

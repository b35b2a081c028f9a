package app.scan

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.preview.Frame
import org.junit.Assert.assertEquals
import org.junit.Test

/** The camera's preview frames, greyscale (Y800), reach the scanner; the third sighting of a code is reported. */
class FrameScannerTest {
    @Test
    fun aFrameHoldingABarcodeGivesItsText() {
        val matrix = MultiFormatWriter().encode("4006381333931", BarcodeFormat.EAN_13, 320, 120)
        // One Y800 byte per module, row by row: black is 0 and white is -1 (0xFF). With a width of
        // 320, index 321 is x 1, y 1.
        val y800 = ByteArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) 0 else -1 }
        val codes = mutableListOf<String>()
        val scanner = FrameScanner { codes += it }
        scanner.start()
        // With four frames, the third sighting reports the code and the fourth must not report it
        // again.
        repeat(4) { scanner(Frame(Resolution(matrix.width, matrix.height), y800)) }
        assertEquals(listOf("4006381333931"), codes)
    }
}

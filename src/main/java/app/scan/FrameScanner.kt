/*
 * Scans camera preview frames for barcodes with ZBar and reports a code once it has been seen
 * often enough. start() resets the counts and enables scanning. Each frame is then decoded under a
 * lock. The first code reaching its third sighting disables the scanner and is passed to the
 * listener, so start() must be called again to scan more.
 */
package app.scan

import io.fotoapparat.preview.Frame
import net.sourceforge.zbar.Config
import net.sourceforge.zbar.Image
import net.sourceforge.zbar.ImageScanner
import net.sourceforge.zbar.SymbolSet
import timber.log.Timber

class FrameScanner(private val listener: MessageListener) : (Frame) -> Unit {

    var active = false

    /**
     * Sightings per decoded string; it persists across frames and is cleared only by start().
     */
    val seenCounts = hashMapOf<String, Int>()
    private val scanner = ImageScanner()

    fun start() {
        Timber.i("Starting frame processor.")
        seenCounts.clear()
        // ZBar densities of 3 scan every third pixel column and row, trading accuracy for speed.
        scanner.setConfig(0, Config.X_DENSITY, 3)
        scanner.setConfig(0, Config.Y_DENSITY, 3)
        active = true
    }

    override fun invoke(frame: Frame) {
        // The lock keeps frames from interleaving their updates to the counts and to active.
        synchronized(this) {
            if (!active) return
            var message = ""
            val width = frame.size.width
            val height = frame.size.height
            val data = frame.data
            // "Y800" treats the frame bytes as an 8-bit greyscale image.
            val image = Image(width, height, "Y800").apply {
                setData(data)
            }
            val results = scanner.run {
                if (scanImage(image) == 0) null
                else results
            }?.takeIf(SymbolSet::isNotEmpty)
            results?.forEach { symbol ->
                val nameword = symbol.data
                // Example: a code is stored with 1 on its first frame and 2 on its second, then
                // reaches 3 on its third frame and becomes the message. If several codes reach 3
                // in the same frame, the last one wins.
                val count = (seenCounts[nameword] ?: 0) + 1
                if (count >= 3) {
                    message = nameword
                } else {
                    seenCounts[nameword] = count
                }
            }
            if (message.isNotEmpty()) {
                // Cleared before notifying, so frames arriving afterwards return early.
                active = false
                listener.onMessage(message)
            }
        }
    }
}

/*
 * Turns bitmaps and QR codes into Star printer commands on an ICommandBuilder. RasterPrinter
 * builds the bytes itself: it thresholds a bitmap into one-bit bands of 24 rows and compresses
 * each band through StarIOPort, falling back to raw band commands. It centers QR codes with
 * leading spaces. CenteredPrinter hands both jobs to the builder's own centered append calls.
 */
package app.printer.star

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Size

import com.starmicronics.stario.StarIOPort
import com.starmicronics.stario.StarIOPortException
import com.starmicronics.starioextension.ICommandBuilder

import java.io.ByteArrayOutputStream

import logging.AppLog

interface StarPrinterCommands {
    fun printBitmap(bitmap:Bitmap)

    fun printQrCode(content:String, size:Size)

    /**
     * printBitmap gathers all of its bytes in a stream and appends them to one builder in a single
     * call.
     */
    class RasterPrinter(val builderProvider:() -> ICommandBuilder) : StarPrinterCommands {
        override fun printBitmap(bitmap:Bitmap) {
            val image=BitmapRaster(bitmap, bitmap.width)
            val builder=builderProvider()

            val imageWidth=image.width
            // For a 100-pixel-wide image, nRemain is 4, blockWidth is 104 and bytesPerRow is 13.
            val nRemain=imageWidth % 8
            // Row width rounded up to whole bytes
            val blockWidth=(if (nRemain != 0) imageWidth / 8 + 1 else imageWidth / 8) * 8
            val bytesPerRow=blockWidth / 8
            val rasterHeader=byteArrayOf(27, 64)
            val byteArrayOutputStream=ByteArrayOutputStream()

            byteArrayOutputStream.write(rasterHeader, 0, rasterHeader.size)

            var y=0

            // Bands of 24 rows, one bit per pixel; dark pixels set their bit
            while (y < image.height) {
                // The array is zero-filled, so rows of the last band that lie past the image
                // height stay blank; index only advances while real rows are read.
                val rasterdata=ByteArray(bytesPerRow * 24)
                var index=0
                var blockY=0

                while (blockY < 24) {
                    if (y < image.height) {
                        var x=0

                        while (x < bytesPerRow) {
                            val numBitsInBlock:Int

                            // Only the last byte of a row narrower than blockWidth is partial.
                            // With a width of 100 it reads 8 - (104 - 100) = 4 pixels, and these
                            // end up in the byte's low four bits.
                            if (bytesPerRow - 1 == x && image.width < blockWidth) {
                                numBitsInBlock=8 - (blockWidth - image.width)
                            } else {
                                numBitsInBlock=8
                            }

                            var bitBlock=0

                            for (bit in 0 until numBitsInBlock) {
                                bitBlock=bitBlock shl 1
                                // Brightness is the integer mean of red, green and blue. A mean
                                // below 127 marks the pixel as dark; alpha is not considered.
                                if ((Color.red(image.pixels[image.width * y + (x * 8 + bit)]) + Color.green(image.pixels[image.width * y + (x * 8 + bit)]) + Color.blue(
                                        image.pixels[image.width * y + (x * 8 + bit)]
                                    )) / 3 < 127
                                ) {
                                    bitBlock++
                                }
                            }

                            rasterdata[index]=bitBlock.toByte()

                            x++
                            index++
                        }
                    }

                    y++
                    blockY++
                }

                try {
                    // A null result means no compressed form came back, so the band is written
                    // uncompressed instead.
                    val bytes=StarIOPort.compressRasterData(bytesPerRow, 24, rasterdata, "portable;escpos")

                    if (bytes != null) {
                        byteArrayOutputStream.write(bytes, 0, bytes.size)
                    }
                    else {
                        // ESC X 4 (bytes per row, 24 rows), the band, then ESC X 2 prints its 24 rows
                        val bandHeader=byteArrayOf(27, 88, 52, bytesPerRow.toByte(), 24)

                        byteArrayOutputStream.write(bandHeader, 0, 5)
                        byteArrayOutputStream.write(rasterdata, 0, rasterdata.size)
                        byteArrayOutputStream.write(byteArrayOf(27, 88, 50, 24), 0, 4)
                    }
                }
                catch (e:StarIOPortException) {
                    // The exception is rethrown carrying only the original message.
                    throw StarIOPortException(e.message)
                }
            }

            // Four zero bytes close the stream before it goes to the builder.
            byteArrayOutputStream.write(ByteArray(4), 0, 4)
            builder.append(byteArrayOutputStream.toByteArray())
        }

        override fun printQrCode(content:String, size:Size) {
            val width=size.width
            // Maps the QR module width to the number of leading spaces that the log calls
            // centering. Widths outside 3 to 7 get 9 spaces.
            val paddingSpaces=when (width) {
                3     -> 11
                4     -> 9
                5     -> 7
                6     -> 6
                7     -> 4
                else  -> 9
            }

            // Alignment, padding and the QR code go through three separate builderProvider calls,
            // so they land together only if the provider returns the same builder each time.
            builderProvider().appendAlignment(ICommandBuilder.AlignmentPosition.Left)

            AppLog.tag("StarPrinter")
            AppLog.log("Before appending QR. Padding $paddingSpaces spaces to center it.")

            val spaces=" ".repeat(paddingSpaces)
            val paddingEncoded=spaces.encodeCp1252()

            builderProvider().append(paddingEncoded)

            AppLog.tag("StarPrinter")
            AppLog.log("Appending QR with width $width and content \"$content\"")

            builderProvider().appendQrCode(content.toByteArray(Charsets.UTF_8), ICommandBuilder.QrCodeModel.No2, ICommandBuilder.QrCodeLevel.L, width)
        }


    }

    /**
     * Leaves centering to the builder's aligned append calls. As in RasterPrinter, the QR module
     * size is size.width and the height is unused.
     */
    class CenteredPrinter(val builderProvider:() -> ICommandBuilder) : StarPrinterCommands {
        override fun printBitmap(bitmap:Bitmap) {
            builderProvider().appendBitmapWithAlignment(bitmap, false, ICommandBuilder.AlignmentPosition.Center)
        }

        override fun printQrCode(content:String, size:Size) {
            builderProvider().appendQrCodeWithAlignment(content.toByteArray(Charsets.UTF_8), ICommandBuilder.QrCodeModel.No2, ICommandBuilder.QrCodeLevel.L, size.width, ICommandBuilder.AlignmentPosition.Center)
        }
    }
}

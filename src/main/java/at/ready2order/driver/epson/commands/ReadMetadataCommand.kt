/*
 * Sealed set of metadata query commands whose replies all go through the STRING response parser,
 * so each command yields a String.
 */
package at.ready2order.driver.epson.commands

import v2.ResponseParser
import app.epson2.EpsonCommand

sealed class ReadMetadataCommand(
    override val payload: ByteArray
) : EpsonCommand<String> {

    /**
     * Declared once here, so every subclass object inherits string reading without overriding it.
     */
    override val responseReader = ResponseParser.STRING

    object MakerName : ReadMetadataCommand(
        payload =
        byteArrayOf()
    )

    object FirmwareVersion : ReadMetadataCommand(
        payload =
        byteArrayOf()
    )

    object SerialNumber : ReadMetadataCommand(
        payload =
        byteArrayOf()
    )
    object ModelName : ReadMetadataCommand(
        payload =
        byteArrayOf()
    )

}

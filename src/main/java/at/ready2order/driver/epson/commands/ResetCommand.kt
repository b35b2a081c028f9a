/*
 * Singleton command that sends a fixed two-byte sequence and expects no reply, hence the NULL
 * parser.
 */
package at.ready2order.driver.epson.commands

import v2.ResponseParser
import app.epson2.EpsonCommand

object ResetCommand : EpsonCommand<Unit> {

    private val resetBytes = byteArrayOf(0x1b.toByte(), 0x40)

    override val payload: ByteArray
        get() = resetBytes

    override val responseReader = ResponseParser.NULL
}

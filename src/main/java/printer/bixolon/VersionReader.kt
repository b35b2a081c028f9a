/*
 * Requests the printer's serial string over Bluetooth, stripping NUL bytes and leading
 * underscores, and returns null when nothing is read.
 */
package printer.bixolon

import com.bixolon.commonlib.connectivity.BluetoothService

import app.printer.jpos.BixolonCommands

object VersionReader : (BluetoothService) -> String? {
  override fun invoke(service: BluetoothService): String? {
    service.write(BixolonCommands.READ_SERIAL)
    return service.read(5000)?.let { String(it).trim('\u0000') }?.trimStart('_')
  }
}

/*
 * Asks a Bluetooth-connected Bixolon printer for its model name and maps the reply to a
 * BixolonModel.
 */
package printer.bixolon

import app.printer.jpos.BixolonCommands
import app.printer.jpos.BixolonModel

import com.bixolon.commonlib.connectivity.BluetoothService

object ModelReader : (BluetoothService) -> BixolonModel {
  override fun invoke(service: BluetoothService): BixolonModel {
    service.write(BixolonCommands.READ_MODEL)
    // NUL bytes and leading underscores are stripped before the lookup; a null read throws.
    return service.read(5000)?.let { String(it).trim('\u0000') }
        ?.trimStart('_')
        ?.let(BixolonModel::fromLabel)
        ?: throw IllegalArgumentException("Bixolon response to model cmd is null")
  }
}

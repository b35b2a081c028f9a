package printer.bixolon

import bixolon.BixolonPrinterModel

import com.bixolon.commonlib.connectivity.BluetoothService

import app.dialog.NetworkUtils2

object ModelReader : (BluetoothService) -> BixolonPrinterModel {
  override fun invoke(service: BluetoothService): BixolonPrinterModel {
    service.write(NetworkUtils2.MAGIC_PREFIX_A)
    // Waits up to 5000 ms; trailing or leading NUL padding and leading underscores are stripped
    // before parsing.
    return service.read(5000)?.let { String(it).trim('\u0000') }
        ?.trimStart('_')
        ?.let(BixolonPrinterModel.Companion::parse)
        ?: throw IllegalArgumentException("Bixolon response to model cmd is null")
  }
}

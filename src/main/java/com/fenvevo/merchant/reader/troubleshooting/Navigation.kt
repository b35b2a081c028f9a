/*
 * Declares the troubleshooting steps a host can show. Reader selection needs only the caller,
 * reader-not-found needs both the caller and the reader, and the Bluetooth steps need only the
 * reader.
 */
package com.fenvevo.merchant.reader.troubleshooting

import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller

/**
 * The troubleshooting steps the host screen can show.
 */
interface Navigation {
    fun showReaderSelectionStep(caller: TroubleshootingCaller)
    fun showReaderNotFoundStep(caller: TroubleshootingCaller, troubleshootedReader: TroubleshootedReader)
    fun showBtResetOptionStep(troubleshootedReader: TroubleshootedReader)
    fun showBtConnectionFailureStep(troubleshootedReader: TroubleshootedReader)
}

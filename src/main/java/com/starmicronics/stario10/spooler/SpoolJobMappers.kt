/*
 * Translates raw integer codes into the SpoolJobState and SpoolJobReceivedInterface enums through
 * fixed tables. Any code not listed maps to Unknown instead of throwing.
 */
package com.starmicronics.stario10.spooler

import com.starmicronics.stario10.SpoolJobReceivedInterface
import com.starmicronics.stario10.SpoolJobState

internal class SpoolJobMappers {

    companion object {

        /**
         * Codes 1 through 9 are mapped, so for example 6 gives PrintSucceeded. Code 0, negative
         * codes and codes of 10 or more fall to Unknown.
         */
        fun toSpoolJobState(value: Int): SpoolJobState {
            return when (value) {
                1 -> SpoolJobState.Accepted
                2 -> SpoolJobState.PrintFailedByTimeoutBeforePrinting
                3 -> SpoolJobState.Printing
                4 -> SpoolJobState.WaitingPaperTaken
                5 -> SpoolJobState.WaitingPrinterReady
                6 -> SpoolJobState.PrintSucceeded
                7 -> SpoolJobState.PrintFailedByPrinterError
                8 -> SpoolJobState.PrintFailedByTimeout
                9 -> SpoolJobState.PrintFailedByPowerOff
                else -> SpoolJobState.Unknown
            }
        }

        /**
         * The table has a gap: 0 to 4 are local interfaces and 10 to 12 are network services. A
         * code of 5 to 9, such as 7, therefore returns Unknown.
         */
        fun toReceivedInterface(value: Int): SpoolJobReceivedInterface {
            return when (value) {
                0 -> SpoolJobReceivedInterface.UsbPrinterClass
                1 -> SpoolJobReceivedInterface.UsbAOA
                2 -> SpoolJobReceivedInterface.UsbiAP
                3 -> SpoolJobReceivedInterface.Bluetooth
                4 -> SpoolJobReceivedInterface.Lan
                10 -> SpoolJobReceivedInterface.CloudPRNT
                11 -> SpoolJobReceivedInterface.WebPRNT
                12 -> SpoolJobReceivedInterface.SMCS
                else -> SpoolJobReceivedInterface.Unknown
            }
        }
    }
}

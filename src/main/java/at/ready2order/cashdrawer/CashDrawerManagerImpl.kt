/*
 * Builds one cash drawer adapter from the configured drawer type when the manager is constructed,
 * prepares it once with setUp, and then passes each open request to that adapter's writeToAdapter.
 * The chosen adapter is kept for the manager's whole lifetime, and config is read only during
 * construction, so a different drawer type needs a new manager instance.
 */
package at.ready2order.cashdrawer

import android.content.Context
import android.hardware.usb.UsbManager
import common.hardware.cashdrawer.CashDrawer
import common.hardware.cashdrawer.CashDrawerConfig
import common.hardware.cashdrawer.CashDrawerManager
import common.hardware.cashdrawer.adapter.FlexibleBioCashDrawer
import common.hardware.cashdrawer.adapter.FlexibleConductCashDrawer
import common.hardware.cashdrawer.adapter.ProlificCashDrawer
import common.hardware.cashdrawer.epson.EpsonCashDrawer
import common.hardware.cashdrawer.usb.GeneralCashDrawer
import javax.inject.Inject
import timber.log.Timber

class CashDrawerManagerImpl
    @Inject
    constructor(
        context: Context,
        config: CashDrawerConfig,
    ) : CashDrawerManager {
        private var cashDrawer: CashDrawer

        init {
            // This when expression must be exhaustive, so if CashDrawerType gains a value, the
            // code does not compile until a branch for it is added here.
            cashDrawer =
                when (config.type) {
                    CashDrawerConfig.CashDrawerType.EPSON ->
                        EpsonCashDrawer().apply {
                        }
                    CashDrawerConfig.CashDrawerType.FLEXIBLEBIO ->
                        FlexibleBioCashDrawer().apply {
                        }
                    CashDrawerConfig.CashDrawerType.FLEXIBLECONDUCT ->
                        FlexibleConductCashDrawer().apply {
                        }
                    CashDrawerConfig.CashDrawerType.GENERAL ->
                        GeneralCashDrawer().apply {
                            // Only the two USB-based branches get the UsbManager and context, and
                            // both are set inside apply before setUp below runs.
                            this.usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
                            this.context = context
                        }
                    CashDrawerConfig.CashDrawerType.PROLIFIC ->
                        ProlificCashDrawer().apply {
                            this.usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
                            this.context = context
                        }
                }
            // setUp runs exactly once, during construction, so any exception it throws makes
            // creating or injecting this manager fail.
            cashDrawer.setUp()
        }

        override fun open() {
            Timber.tag("CashDrawerManagerImpl").d("Trying to open cash drawer.")
            // Each call writes to the adapter again, and no state here records whether the drawer
            // is already open.
            cashDrawer.writeToAdapter()
        }
    }

package app.holder

import cashdrawer.usb.CashDrawerSetup

/**
 * Process-wide objects that outlive any one print session; callers lock on this class while they
 * read and set them.
 */
object AppHolder {
    /**
     * Null until the first set. The setter takes a non-null value, so once set it never goes back
     * to null.
     */
    private var cashDrawerSetup: CashDrawerSetup? = null

    @JvmStatic
    fun getCashDrawerSetup(): CashDrawerSetup? = cashDrawerSetup

    @JvmStatic
    fun setCashDrawerSetup(setup: CashDrawerSetup) {
        cashDrawerSetup = setup
    }
}

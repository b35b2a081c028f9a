package bridge

/**
 * The `android` bridge of the secondary browser.
 */
interface SlimJavaScriptInterface {
    /**
     * The interface accepts any string; checking it is up to the implementation.
     */
    fun openInvoicePdf(invoiceUrl: String)
}

package payment

/**
 * Kinds of terminal jobs; identifier is the string used for them in terminal job JSON.
 */
enum class TransactionType(val identifier: String) {
    /**
     * Each identifier is matched against terminal job JSON, so keep the strings unchanged.
     */
    PAYMENT("payment"),
    AUTHORIZATION("authorization"),
    ALIVE("alive"),
    PAYMENT_CANCEL("payment_cancel"),
    REFUND("refund"),
    REPEAT_RECEIPT("repeat_receipt"),
    CLOSE_DAY("close_day"),
    UNSUPPORTED("unsupported")
}

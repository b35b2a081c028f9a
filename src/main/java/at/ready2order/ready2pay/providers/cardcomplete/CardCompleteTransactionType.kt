package at.ready2order.ready2pay.providers.cardcomplete

/**
 * Transaction kinds of the CardComplete terminal app; value is sent as the intent's
 * "TransactionType" byte.
 */
enum class CardCompleteTransactionType(val value: Int) {
    /**
     * Each value is sent as one byte, so it must fit -128..127.
     */
    PAYMENT(1),
    REFUND(2),
    REPEAT_RECEIPT(3),
    CLOSE_DAY(4),
    UNSUPPORTED(-1)
}

package inputs

/**
 * How a terminal transaction was taken back; refundTypeName is the GraphQL enum value.
 */
enum class TransactionRefundType(val refundTypeName: String) {
    /**
     * refundTypeName must match the GraphQL enum spelling exactly.
     */
    CANCEL("CANCEL"),
    REFUND("REFUND")
}

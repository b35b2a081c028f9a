package app.actions

/**
 * What a terminal app's activity result belongs to.
 */
enum class JournalEntryType {
    TRANSACTION,
    PAYMENT,
    CLOSE_DAY
}

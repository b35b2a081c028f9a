package app.graphql.refund

/**
 * The backend's GraphQL enums of a terminal transaction; rawValue is the name the server sends,
 * and names the app does not know become UNKNOWN__.
 */
enum class TerminalTransactionStatus(val rawValue: String) {
    PROCESSING("PROCESSING"),
    WAITING("WAITING"),
    COMPLETED("COMPLETED"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * An exact, case-sensitive match: "completed" gives UNKNOWN__, and so does "UNKNOWN__"
         * itself.
         */
        fun safeValueOf(rawValue: String): TerminalTransactionStatus =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}

enum class TerminalTransactionType(val rawValue: String) {
    PAYMENT("PAYMENT"),
    CANCEL("CANCEL"),
    REFUND("REFUND"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Same rule: unknown or differently cased names give UNKNOWN__ rather than throwing.
         */
        fun safeValueOf(rawValue: String): TerminalTransactionType =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}

enum class TerminalTransactionResult(val rawValue: String) {
    SUCCESS("SUCCESS"),
    FAILURE("FAILURE"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Same rule: any name outside SUCCESS and FAILURE gives UNKNOWN__.
         */
        fun safeValueOf(rawValue: String): TerminalTransactionResult =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}

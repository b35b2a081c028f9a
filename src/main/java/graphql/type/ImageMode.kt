package graphql.type

/**
 * GraphQL enum of how a print job's image is rendered; [rawValue] is the name the server sends,
 * and names the app does not know become UNKNOWN__.
 */
enum class ImageMode(val rawValue: String) {
    MonochromeFloydSteinberg("MonochromeFloydSteinberg"),
    MonoBit("MonoBit"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * An unknown name yields UNKNOWN__, where valueOf would throw.
         */
        fun safeValueOf(rawValue: String): ImageMode =
            values().find { it.rawValue == rawValue } ?: UNKNOWN__
    }
}

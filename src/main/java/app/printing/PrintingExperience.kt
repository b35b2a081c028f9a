package app.printing

/**
 * The printing experience the app runs: V1 (print jobs fetched from the print URL), V2 (GraphQL
 * print job delegation) or Direct (a payload sent by the page).
 */
enum class PrintingExperience {
    V1,
    V2,
    Direct,
}

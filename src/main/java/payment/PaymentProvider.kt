package payment

/**
 * The payment terminal providers the web app can name. value is the name used in the web app's
 * transaction JSON and in terminal jobs; terminalProviderId is the backend's id of the provider.
 */
enum class PaymentProvider(val value: String, val terminalProviderId: Int?) {
    UNSUPPORTED("unsupported", null),
    CARD_COMPLETE("cardcomplete", 1),
    SUM_UP("sumup", 2),
    TECS("tecs", 3),
    /**
     * These ids are the backend's and skip 4, so keep them as they are.
     */
    NETS_SATURNO("nets_saturno", 5),
    HOBEX_TECS("hobex_tecs", 6);

    val identifier: String get() = value
    val providerName: String get() = value

    /**
     * Returns null for a name no entry has, not UNSUPPORTED.
     */
    companion object {
        fun fromProviderName(name: String): PaymentProvider? = values().firstOrNull { it.providerName == name }
    }
}

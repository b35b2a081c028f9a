package settings

/**
 * The verbose remote-logging switch: while on, lines below INFO are stored for upload too.
 */
interface RemoteLogSettings {
    /**
     * Lines at INFO and above are stored either way.
     */
    fun setVerboseLogging(enabled: Boolean)

    fun isVerboseLogging(): Boolean
}

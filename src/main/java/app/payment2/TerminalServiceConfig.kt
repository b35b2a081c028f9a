/*
 * Holds platform and app details; only the operating system version lacks a default.
 */
package app.payment2

data class TerminalServiceConfig(
    val operatingSystem: String = "Android",
    val operatingSystemVersion: String,
    val appVersionName: String = "4.3.0",
    val appVersionCode: Int = 5000,
    val sumUpKey: String = "YOUR_SUMUP_AFFILIATE_KEY"
)

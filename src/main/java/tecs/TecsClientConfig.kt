/*
 * Connection settings with defaults for host, port, timeout, SSL and language; username, password
 * and currency must be given, and toString prints the password as a placeholder.
 */
package tecs

data class TecsClientConfig(
    val username: String,
    val password: String,
    val host: String = "127.0.0.1",
    val port: Int = 9990,
    val timeout: Int = 120_000,
    val sslEnabled: Boolean = false,
    val language: String = "DE",
    val currency: String,
) {
    override fun toString(): String =
        "TecsClientConfig(username=$username, password=<hidden>, host=$host, port=$port, " +
        "timeout=$timeout, sslEnabled=$sslEnabled, language=$language, currency=$currency)"
}

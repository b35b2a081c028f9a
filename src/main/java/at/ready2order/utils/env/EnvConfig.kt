package at.ready2order.utils.env

import common.reviewHostTemplate

data class EnvConfig(
    val key: String,
    val displayName: String,
    val protocol: String,
    val prefix: String,
    val host: String,
    val debug: Boolean,
    val webViewUrl: String = "$protocol${prefix}ur.$host",
    val appConfigUrl: String = protocol + "${prefix}ur.$host" + "/sys/app.php",
    val deviceDataLogUrl: String = protocol + "${prefix}my.$host" + "/sys/logDeviceData.php",
    val androidResourceUrl: String = "https://cashdesk-assets.example/ressources/android/",
    val webSocketServiceUrl: String = "wss://apn.${host}/faye/",
    val markAsPrintedUrl: String = protocol + "${prefix}print.$host" + "/markAsPrinted.php",
    val fetchUrl: String = protocol + "${prefix}print.$host" + "/print.php",
    val apiHost: String = protocol + "${prefix}api.$host" + "/graphql"
) {
    companion object {
        /**
         * associateBy keeps the last entry for a duplicate key, so each key in this list must be
         * unique to remain reachable.
         */
        @JvmField
        val envsByKey: Map<String, EnvConfig> = listOf(
            EnvConfig(
                key = "",
                displayName = "Production",
                protocol = "https://",
                prefix = "",
                host = "cashdesk.example",
                debug = false,
            ),
            EnvConfig(
                key = "dev-r2o",
                displayName = "Development",
                protocol = "https://",
                prefix = "dev-",
                host = "cashdesk.example",
                debug = true,
            ),
            EnvConfig(
                key = "stage-r2o",
                displayName = "Pre-Production",
                protocol = "https://",
                prefix = "stage-",
                host = "cashdesk.example",
                debug = true,
            ),
            EnvConfig(
                key = "sandbox-r2o",
                displayName = "Sandbox",
                protocol = "https://",
                prefix = "sandbox-",
                host = "cashdesk.example",
                debug = true,
            ),
            EnvConfig(
                key = "qa-r2o",
                displayName = "QA",
                protocol = "https://",
                prefix = "qa-",
                host = "cashdesk.example",
                debug = true,
            )
        ).associateBy { it.key }

        /**
         * This resolves to the Production entry. getValue throws NoSuchElementException if that
         * key is ever missing from the table.
         */
        @JvmField
        val defaultEnv: EnvConfig = envsByKey.getValue("")

        @JvmStatic
        @Throws(UnknownEnvException::class)
        fun resolveEnv(env: String): EnvConfig = envsByKey[env] ?: when {

            // Here host holds the raw template, and every URL is given explicitly by formatting
            // that template with a subdomain label. The defaults would only concatenate prefix and
            // host. androidResourceUrl keeps its fixed default.
            env.startsWith("review") -> EnvConfig(
                key = env,
                displayName = env,
                protocol = "https://",
                prefix = "",
                host = reviewHostTemplate(env),
                webViewUrl = "https://" + reviewHostTemplate(env).format("ur"),
                appConfigUrl = "https://" + reviewHostTemplate(env).format("ur") + "/sys/app.php",
                deviceDataLogUrl =  "https://" + reviewHostTemplate(env).format("my") + "/sys/logDeviceData.php",
                webSocketServiceUrl =  "wss://" + reviewHostTemplate(env).format("apn") +  "/faye/",
                markAsPrintedUrl = "https://" + reviewHostTemplate(env).format("print") +  "/markAsPrinted.php",
                fetchUrl = "https://" + reviewHostTemplate(env).format("print") + "/print.php",
                apiHost= "https://" + reviewHostTemplate(env).format("api") + "/graphql",
                debug = true
            )

            env.startsWith("hostname") -> EnvConfig(
                key = env,
                displayName = env.substringAfter("hostname:"),
                protocol = "http://",
                prefix = "",
                host = env.substringAfter("hostname:"),
                debug = true,
            )
            else -> throw UnknownEnvException(env)
        }

        class UnknownEnvException(string: String?) :
            Exception("The specified env '$string' is not valid.")
    }
}

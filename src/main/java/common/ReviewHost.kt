package common

/**
 * Host template of a review environment: format it with the subdomain ("ur", "my", "api",
 * "print", "apn") to get that service's host.
 */
fun reviewHostTemplate(env: String): String = "%s.$env.cashdesk.example"

/*
 * Sync failure telling the caller how many milliseconds to wait before retrying.
 */
package at.ready2order.logging.sync

class GracePeriodException(val retryAfterMillis: Long) : Exception("You must wait at least 10000ms between subsequent calls.")

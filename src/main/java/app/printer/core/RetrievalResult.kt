package app.printer.core

/**
 * Outcome of reading information from a printer: the value, a retry (the printer was reached but
 * did not answer fully) or a failure (not reached).
 */
sealed class RetrievalResult<out T> {
    class Success<T>(val value: T) : RetrievalResult<T>()
    /**
     * Neither Retry nor Failure carries a value.
     */
    class Retry<T> : RetrievalResult<T>()
    class Failure<T> : RetrievalResult<T>()
}

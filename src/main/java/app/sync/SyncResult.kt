package app.sync

data class SyncResult(
    val success: Boolean,
    val statusCode: Int,
    val error: Throwable?
) {
    companion object Factory {
        /**
         * Creates a failed [SyncResult] for the given [statusCode] and [error].
         */
        fun failure(statusCode: Int = -1, error: Exception? = null): SyncResult {
            // Defaults produce a failure with status -1 and no error.
            return SyncResult(success = false, statusCode, error)
        }
    }
}

package app.transition

// Callback that does nothing.
object NoOpCallback : () -> Unit {
    /**
     * Shared no-op callback for places that require a function but need no action.
     */
    override fun invoke() {
    }
}

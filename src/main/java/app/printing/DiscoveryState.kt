package app.printing

/**
 * Whether a printer discovery run is going on.
 */
enum class DiscoveryState {
    Stopped,
    Running,
}

/*
 * Commands that start sharing, stop it, or stop it and clear the replay cache.
 */
package app.flow;

public enum SharingCommand {
    START,
    STOP,
    STOP_AND_RESET_REPLAY_CACHE;

    SharingCommand() {
    }
}

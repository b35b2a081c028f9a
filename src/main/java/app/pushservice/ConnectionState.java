/*
 * The five states a push-service connection can be in, from Disconnected to Subscribed.
 */
package app.pushservice;

public enum ConnectionState {
    Disconnected,
    Connecting,
    Reconnecting,
    Connected,
    Subscribed
}

/*
 * Contract for sending raw command bytes to a device and reading the reply through a
 * ResponseParser.
 */
package app.device.transport;

public interface CommandTransport {
    Object send(byte[] data, ResponseParser responseParser, SendOptions options);
}

/*
 * Contract shared by the BLE and USB reader links.
 */
package app.ble.gatt;

public interface Transport {

	void send(byte[] message);

	void cleanup();

	void disconnect();

	boolean isConnected();

	void wakeUp();
}

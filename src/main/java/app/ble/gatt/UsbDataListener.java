/*
 * Passes each frame from the USB FrameAssembler straight to the reader transport, without the
 * decoding or protocol-error filtering done in GattTransport.onFrame.
 */
package app.ble.gatt;

import reader.transport.FrameReceiver;
import reader.transport.ReaderTransport;

public final class UsbDataListener implements FrameReceiver.FrameListener {
	public final UsbTransport transport;

	public UsbDataListener(UsbTransport transport) {
		this.transport = transport;
	}

	@Override
	public final void onFrame(byte[] data) {
		((ReaderTransport) this.transport.callback).onMessageReceived(data);
	}
}

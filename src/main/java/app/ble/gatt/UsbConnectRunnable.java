/*
 * Completes a USB connection after the constructor's delay. It marks the transport open, readies
 * the reader transport the same way GattTransport.onReady does, and then starts the USB-Receiver
 * read thread.
 */
package app.ble.gatt;

import java.util.Objects;

import analytics.Analytics2;
import app.reader.garnetec.CardReader;
import app.reader.garnetec.GarneTecReader;
import reader.transport.ReaderTransport;

public final class UsbConnectRunnable implements Runnable {
	public final UsbTransport transport;

	public UsbConnectRunnable(UsbTransport transport) {
		this.transport = transport;
	}

	@Override
	public final void run() {
		final UsbTransport trans = this.transport;
		// open must be true before the thread starts, because UsbReadLoop exits as soon as it
		// reads false.
		trans.open = true;

		ReaderTransport readerTransport = (ReaderTransport) trans.callback;
		readerTransport.handler.removeCallbacks(readerTransport.timeoutRunnable);
		readerTransport.applyState(readerTransport.stateStore.currentState());
		CardReader reader = (GarneTecReader) readerTransport.reader;
		Analytics2 analytics = reader.analytics;
		Objects.toString(reader);
		if (Analytics2.instance != null) {
			analytics.attachedReader = reader;
			analytics.readerListener.onDeviceAttached(reader);
		}
		readerTransport.notifyReady();
		new Thread(new UsbReadLoop(trans), "USB-Receiver").start();
	}
}

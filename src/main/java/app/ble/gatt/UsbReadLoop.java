/*
 * Polls the USB in-endpoint on its own thread while the transport is open, feeds received bytes to
 * the frame assembler, and ends the session if USB disconnects.
 */
package app.ble.gatt;

import util.BtUtils;

import app.cardreader.CardReaderError;
import app.printer.result.ByteUtils;
import reader.transport.ReaderTransport;

public final class UsbReadLoop implements Runnable {
	public final UsbTransport transport;

	public UsbReadLoop(UsbTransport transport) {
		this.transport = transport;
	}

	@Override
	public final void run() {
		UsbTransport t = this.transport;
		while (t.open) {
			if (!BtUtils.isUsbConnected(t.context)) {
				ByteUtils.log("onCommunicationFailed()");
				t.cleanup();
				((ReaderTransport) t.callback).handleFatalError(CardReaderError.TRANSPORT_ERROR);
				return;
			}
			// The 50 ms timeout keeps each pass short; a zero or negative length just starts the
			// next pass.
			int length = t.connection.bulkTransfer(t.inEndpoint, t.readBuffer.array(), t.readBuffer.array().length, 50);
			if (length > 0) {
				byte[] in = new byte[length];
				t.readBuffer.get(in, 0, length);
				// get moved the position forward by length, and clear puts it back to 0, so the
				// next copy starts at the array's start.
				t.readBuffer.clear();

				t.frameParser.feed(in);
			}
		}
	}
}

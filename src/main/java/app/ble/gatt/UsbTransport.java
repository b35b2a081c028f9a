/*
 * Runs a USB bulk link to a card reader. The constructor takes the first attached device and
 * claims a vendor-specific interface with its two endpoints. After 500 ms on the main looper,
 * UsbConnectRunnable marks the link open and starts UsbReadLoop. Outgoing messages go out in one
 * bulk write, and incoming bytes are assembled by FrameAssembler and passed on by UsbDataListener;
 * cleanup clears open, which stops the read loop, and closes the connection.
 */
package app.ble.gatt;

import util.BtUtils;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import app.cardreader.CardReaderError;
import app.printer.result.ByteUtils;
import reader.transport.FrameAssembler;
import reader.transport.ReaderTransport;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class UsbTransport implements Transport {

	private static final int TIMEOUT_MS = 3000;

	public final ReaderTransportListener callback;
	public final Context context;
	public boolean open;
	public FrameAssembler frameParser;
	/**
	 * Reused by UsbReadLoop for every bulk read, so a single read takes at most 4096 bytes.
	 */
	public final ByteBuffer readBuffer = ByteBuffer.allocate(4096);
	public UsbInterface usbInterface;
	public UsbDeviceConnection connection;
	public UsbEndpoint inEndpoint;
	public UsbEndpoint outEndpoint;

	public UsbTransport(Context context, ReaderTransport callback) {

		this.callback = callback;
		this.context = context;
		this.frameParser = new FrameAssembler(new UsbDataListener(this));

		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		// Only the first device in the list is used; an empty list makes next() throw
		// NoSuchElementException.
		UsbDevice device = manager.getDeviceList().values().iterator().next();
		Objects.toString(device);
		boolean usb3Connected = false;

		for (int i = 0; i <= device.getInterfaceCount() - 1; i++) {

			if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC) {
				Objects.toString(device.getInterface(i));
				usbInterface = device.getInterface(i);

				// Only endpoints 0 and 1 are used: whichever is the IN direction becomes
				// inEndpoint, and the other becomes outEndpoint.
				boolean isIn = usbInterface.getEndpoint(0).getDirection() == 128; // UsbConstants.USB_DIR_IN = 128, UsbConstants.USB_DIR_OUT = 0
				if (isIn) {
					outEndpoint = usbInterface.getEndpoint(1);
					inEndpoint = usbInterface.getEndpoint(0);
				} else {
					outEndpoint = usbInterface.getEndpoint(0);
					inEndpoint = usbInterface.getEndpoint(1);
				}

				connection = manager.openDevice(device);
				// A failed claim ends construction without scheduling the connect runnable.
				if (!connection.claimInterface(usbInterface, true)) {
					ByteUtils.log("Cannot claim the interface: " + usbInterface);
					ByteUtils.log("onCommunicationFailed()");
					cleanup();
					((ReaderTransport) this.callback).handleFatalError(CardReaderError.TRANSPORT_ERROR);
					return;
				}

				// When several interfaces match, each is opened and claimed, and the last one's
				// connection and endpoints are kept.
				usb3Connected = true;
			}
		}

		// When no vendor-specific interface exists, nothing is scheduled, so open stays false and
		// isConnected returns false.
		if (usb3Connected) {
			new Handler(Looper.getMainLooper()).postDelayed(new UsbConnectRunnable(this), 500);
		}
	}

	/**
	 * Writes the whole message in one bulk transfer with a 3000 ms timeout, unlike the 20-byte
	 * chunks of GattTransport; a result of -1 reports a transport error and closes the link.
	 */
	@Override
	public final synchronized void send(byte[] data) {
		if (!BtUtils.isUsbConnected(context)) {
			ByteUtils.log("onCommunicationFailed()");
			cleanup();
			((ReaderTransport) callback).handleFatalError(CardReaderError.TRANSPORT_ERROR);
			return;
		}
		frameParser.reset();

		int writeLength = connection.bulkTransfer(outEndpoint, data, data.length, TIMEOUT_MS);
		if (writeLength == -1) {
			ByteUtils.log("Cannot write to target");
			((ReaderTransport) callback).handleFatalError(CardReaderError.TRANSPORT_ERROR);
			cleanup();
		}
	}

	@Override
	public final synchronized void cleanup() {
		open = false;
		connection.releaseInterface(usbInterface);
		connection.close();
	}

	@Override
	public final void disconnect() {
	}

	/**
	 * True from UsbConnectRunnable until cleanup.
	 */
	@Override
	public final boolean isConnected() {
		return open;
	}

	@Override
	public final void wakeUp() {
	}

}

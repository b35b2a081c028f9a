/*
 * Implements the reader on top of a CommandSender link and a ReaderCommandThread. enqueue puts
 * requests on the thread's queue, the thread sends them in turn, and response callbacks release
 * the thread's latch and report back through the listener. handleError is the shared error path
 * for those callbacks, and getInfo turns the parsed device info into a CardReaderDeviceInfo. The
 * link, thread and connection state are shared with the callbacks and with disconnect, which
 * clears them.
 */
package app.reader.garnetec;

import bt.BtUtils;

import app.ble.gatt.TerminalGattService;
import app.cardreader.CardReaderDeviceInfo;
import app.cardreader.CardReaderError;
import app.cardreader.ConnectionMode;
import app.cardreader.ReaderParameters;
import app.cardreader.ReaderResponse;
import app.garnetec.GarneTecDeviceInfo;

import app.printer.result.ByteUtils;

import com.fenvevo.analyticskit.RemoteConfig;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import analytics.Analytics2;

import request.ReaderRequest;

import reader.transport.CommandSender;
import reader.transport.ReaderTransport.TransportObserver;

public final class GarneTecReader extends CardReader implements TransportObserver
{
    public final RemoteConfig remoteConfig;

    /**
     * Every callback reads this field to release the latch, and it is null once disconnect has
     * run.
     */
    public ReaderCommandThread thread = null;
    public SoloPrinterListener printerListener;

    public boolean ready = false;

    public GarneTecDeviceInfo deviceInfo;

    // PIN+ stuff
    public final ReaderParameters connectionInfo;

    /**
     * Null after disconnect; isConnected, handleError and enqueue all test it before use.
     */
    public CommandSender link;

    public GarneTecReader(Analytics2 analytics, ReaderParameters connectionInfo, RemoteConfig remoteConfig)
    {
        super(analytics);
        this.connectionInfo = connectionInfo;
        this.remoteConfig = remoteConfig;
    }

    @Override
    public CardReaderDeviceInfo getInfo()
    {
        // Stays null until DeviceInfoCallback has parsed a response.
        if (deviceInfo == null) return null;

        final ReaderParameters params = connectionInfo;
        String model;
        // The first match wins, so a cable connection is always solo even when the service UUID
        // would match a later branch.
        if (params.connectionMode == ConnectionMode.CABLE)
        {
            model = "solo";
        }
        else if (TerminalGattService.firmwareUuid.equals(params.serviceUUID))
        {
            model = "solo_ul";
        }
        else if (BtUtils.isAirPlus(params.serviceUUID))
        {
            model = "air";
        }
        else
        {
            model = "pin+";
        }

        Integer baseFirmwareVersionInt = null;
        // Only UUIDs accepted by isAirPlus get a base firmware value. It is 0 when the bytes are
        // missing, and null for every other model.
        if (BtUtils.isAirPlus(params.serviceUUID)) {
            byte[] baseFirmwareVersion = deviceInfo.baseFirmwareVersion;
            baseFirmwareVersionInt = (baseFirmwareVersion == null) ?
                    0 : ByteUtils.bytesToInt(4, baseFirmwareVersion);
        }

        int battery = deviceInfo.getBatteryState();
        byte[] serial = deviceInfo.terminalSerialNumber;
        // Big-endian value of the serial bytes, without its two lowest bits
        long serialValue = 0L;
        // Folds the bytes big-endian into a long and drops the two lowest bits. For example, bytes
        // 00 00 01 00 give 256, then 64, printed as 000000000064. An empty serial prints twelve
        // zeros, and with more than eight bytes the earliest ones are shifted out.
        if (serial.length != 0) {
            int length = serial.length;
            if (length == 0) {
                throw new IllegalArgumentException("Length can not be 0");
            }
            if (length < serial.length) {
                throw new IllegalArgumentException("Byte array is smaller than requested length");
            }
            for (int i = 0; i < length; i++) {
                serialValue = serialValue << 8 | serial[i] & 0xff;
            }
            serialValue = serialValue >> 2;
        }
        String serialNumber = String.format(Locale.ENGLISH, "%012d", serialValue);

        String firmwareVersion = BtUtils.formatVersion(deviceInfo.svppSoftwareVersion);
        // This is 0 when the software version is missing; DeviceInfoCallback compares it against
        // its firmware threshold.
        int firmwareVersionInt = (deviceInfo.svppSoftwareVersion == null) ?
                0 : ByteUtils.bytesToInt(4, deviceInfo.svppSoftwareVersion);

        String bluetoothVersion = BtUtils.formatVersion(deviceInfo.bluetoothFirmwareVersion);

        return new CardReaderDeviceInfo(
                battery, serialNumber, firmwareVersion, firmwareVersionInt,
                baseFirmwareVersionInt, bluetoothVersion, model, params.connectionMode);
    }

    @Override
    public boolean isConnected()
    {
        final CommandSender link = this.link;
        return link != null && link.transport.connection.isConnected();
    }

    public void handleError(CardReaderError error, ArrayList<ReaderResponse> response)
    {
        ByteUtils.logError("onTransportError() " + error);

        // Without a link or a connected state, the error tears the reader down instead of
        // reporting a reader error. When an Analytics2 instance exists, it also clears the
        // attached reader and reports that no device is attached.
        if (link == null || connectionState != STATE_CONNECTED)
        {
            ByteUtils.logInfo("Device not ready, failing detection");

            disconnect();

            final Analytics2 manager = this.manager;
            if (Analytics2.instance != null)
            {
                manager.attachedReader = null;
                manager.deviceListener.onDeviceAttached(null);
            }

            // end flow
            return;
        }

        final ReaderCommandThread thread = this.thread;
        if (thread == null)
        {
            ByteUtils.logDebug("reader thread is already dead, ignoring");
            return;
        }
        // Drops pending requests and releases the latch so the run loop is not left waiting for a
        // response that will not come. The error then goes to the listener captured by the thread.
        thread.commands.clear();
        thread.releaseLatch();

        CardReaderListener listener = thread.listener;
        if (listener != null)
        {
            listener.onError(this, response, error);
        }
    }

    public boolean enqueue(ReaderRequest command)
    {
        try
        {
            // Requests are only queued while linked and connected; otherwise the listener gets
            // GENERAL_ERROR and the method still returns true. A false result therefore means only
            // that put was interrupted.
            if (link != null && connectionState == STATE_CONNECTED)
            {
                Objects.toString(command);

                thread.commands.put(command);
            }
            else
            {
                final CardReaderError error = CardReaderError.GENERAL_ERROR;
                ByteUtils.logError("onError(): " + error);
                if (listener != null)
                {
                    ByteUtils.logError("onError(): " + error);
                    listener.onError(this, null, error);
                }
            }
            return true;
        }
        catch (InterruptedException ignored)
        {
        }
        return false;
    }

    public void requestDeviceInfo()
    {
        // The result is delivered to DeviceInfoCallback.
        enqueue(new ReaderRequest(9, new DeviceInfoCallback(this)));
    }

}

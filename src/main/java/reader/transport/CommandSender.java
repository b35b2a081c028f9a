/*
 * Frames outgoing command bytes and sends them to the reader through the shared ReaderTransport.
 * The constructor creates that transport, installs it as the static instance, and attaches the
 * Bluetooth or USB link chosen from the service UUID and connection mode. send handles one command
 * at a time: it blocks on the transport's responseLatch until the previous exchange is signalled.
 * Then, under the transport's lock, it records the frame, callback and expected sequence, starts a
 * quality indicator and arms the ACK timer before writing. Results of earlier commands can be read
 * back from responseCache by CommandType.
 */
package reader.transport;

import app.printer.result.ByteUtils;

import protocol.BtUtils;

import android.content.Context;
import android.util.Base64;

import app.ble.gatt.CompactGattService;
import app.ble.gatt.TerminalGattService;
import app.ble.gatt.Transport;
import app.ble.gatt.UsbTransport;
import app.cardreader.ConnectionMode;
import app.cardreader.ReaderParameters;
import app.garnetec.BaseMessage;
import app.garnetec.UnprotectedCommand;
import app.reader.garnetec.GarneTecReader;

import com.fenvevo.analyticskit.RemoteConfig;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public final class CommandSender {

    // Transport layer
    public final ReaderTransport transport;

    // Transport properties
    public int sequenceNumber = 1;

    // Commands keyed by their CommandType
    public final HashMap responseCache = new HashMap();

    public CommandSender(Context c, ReaderParameters opts, GarneTecReader cb, RemoteConfig rc) {
        // Runs the static transport setup and keeps the resulting shared instance, the same object
        // later returned by ReaderTransport.getInstance().
        transport = prepareTransport(c, opts, cb, rc);
    }

    /**
     * An entry for the type must already be in responseCache; its commandData is Base64 text and
     * is decoded to raw bytes here.
     */
    public byte[] getResponseBytes(UnprotectedCommand.CommandType commandType) {
        final UnprotectedCommand unprotectedCommand = (UnprotectedCommand) responseCache.get(
                commandType);
        return Base64.decode(unprotectedCommand.commandData, Base64.DEFAULT);
    }

    public int getResponseStatus(UnprotectedCommand.CommandType commandType) {
        final UnprotectedCommand unprotectedCommand = (UnprotectedCommand) responseCache.get(
                commandType);
        return unprotectedCommand.appTimeout;
    }

    /**
     * The first frame carries sequence number 1, and each call advances the counter before
     * waiting, even if the call then returns early on interruption.
     */
    public void send(int timeout, ResponseCallback callback, byte[] data) {
        ByteUtils.logBytes(data);

        // Build new frame (i.e. message including sequence number and CRC)
        byte[] frame = BtUtils.buildFrame(sequenceNumber++, data);

        ByteUtils.logBytes(frame);

        ReaderTransport transport = this.transport;

        // Wait until the previous command has been answered
        try {
            // Blocks until ReaderTransport.signalResponse counts the latch down after a response,
            // failure or error; a fresh single-count latch is then installed so the next send
            // waits for this command's outcome.
            transport.responseLatch.await();
            transport.responseLatch = new CountDownLatch(1);
        } catch (InterruptedException e) {
            ByteUtils.logError("InterruptedException: " + e);
            // On interruption the frame is dropped and the callback is never invoked.
            return;
        }

        // The lock keeps onMessageReceived and handleFatalError, which lock the same object, from
        // seeing a half-set command; the ACK timer armed here waits frame.length * 50 + 2500 ms,
        // e.g. 3500 ms for a 20-byte frame.
        synchronized (transport) {
            transport.lastCommand = frame;
            transport.setState(transport.state.send());
            transport.pendingCallback = callback;
            // Byte 3 of the built frame holds the sequence number; masking with 0xff turns the
            // signed byte into 0 to 255 so it can be compared with the reply's sequence number in
            // onMessageReceived.
            transport.expectedSeq = frame[3] & 0xff;
            // Kept as retryDelay, this is how long onMessageReceived waits for the result after an
            // ACK arrives.
            transport.retryDelay = timeout;
            // Starts timing and records length and ids for the indicator reported when the reply
            // or a fatal error arrives.
            transport.qualityTracker.startIndicator(new BaseMessage(frame));

            // Wait for the ACK, allowing more time for longer frames
            transport.handler.postDelayed(transport.ackTimeoutTask, frame.length * 50 + 2500);

            ByteUtils.logBytes(frame);
            // The write comes last, so a quick reply finds lastCommand, pendingCallback and
            // expectedSeq already in place.
            transport.transport.send(frame);
        }
    }

    private ReaderTransport prepareTransport(
            Context context, ReaderParameters options, GarneTecReader callback, RemoteConfig remoteConfig) {
        // Called for its side effect of installing ReaderTransport.instance; the shared instance
        // is then fetched.
        getInstance(context, options, callback, remoteConfig);
        return ReaderTransport.getInstance();
    }

    private void getInstance(
            Context context,
            ReaderParameters options,
            GarneTecReader callback,
            RemoteConfig remoteConfig) {
        if (ReaderTransport.instance != null) {
            // An existing instance is only logged; setup continues and replaces it.
            ByteUtils.logError("Can not prepare, transport already initialized");
        }

        // Prepare a new instance of the transport and make it the shared instance,
        // so that other classes can grab it using getInstance()
        ReaderTransport.instance = new ReaderTransport(context, options, callback, remoteConfig);
        // Starts the transport error timer at once; scheduleTimeout picks 20000, 6000 or 5000 ms
        // from the options.
        ReaderTransport.getInstance().scheduleTimeout();

        boolean downpos = BtUtils.isDownposService(options.serviceUUID);
        // Legacy UUIDs are tested first, so a UUID in both sets gets CompactGattService; legacy
        // allows only BLUETOOTH, downpos allows BLUETOOTH and CABLE, any other UUID only CABLE.
        boolean legacy = CompactGattService.legacyUuids.contains(options.serviceUUID);

        Context appContext = ReaderTransport.getInstance().context;
        RemoteConfig rc = ReaderTransport.getInstance().remoteConfig;
        ConnectionMode mode = options.connectionMode;
        Transport transport;
        if (legacy) {
            switch (mode) {
                case BLUETOOTH:
                    transport = new CompactGattService(appContext,
                            ReaderTransport.getInstance(),
                            options,
                            rc);
                    break;
                case CABLE:
                default:
                    throw new IllegalStateException(
                            "Invalid connection mode " + mode);
            }
        } else if (downpos) {
            switch (mode) {
                case BLUETOOTH:
                    transport = new TerminalGattService(appContext,
                            ReaderTransport.getInstance(),
                            options, rc);
                    break;
                case CABLE:
                    transport = new UsbTransport(appContext,
                            ReaderTransport.getInstance());
                    break;
                default:
                    throw new IllegalStateException(
                            "Invalid connection mode " + mode);
            }
        } else {
            switch (mode) {
                case BLUETOOTH:
                    throw new IllegalStateException(
                            "Unknown reader service UUID: " + options.serviceUUID);
                case CABLE:
                    transport = new UsbTransport(appContext, ReaderTransport.getInstance());
                    break;
                default:
                    throw new IllegalStateException(
                            "Unknown reader service UUID: " + options.serviceUUID);
            }
        }
        // The new latch starts at count one, so the first send blocks until signalResponse has
        // been called once.
        ReaderTransport.getInstance().responseLatch = new CountDownLatch(1);
        // The transport's link to the reader is set here, after the latch.
        ReaderTransport.getInstance().transport = transport;
    }

}

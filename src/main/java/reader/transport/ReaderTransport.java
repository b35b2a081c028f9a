package reader.transport;

import app.printer.result.ByteUtils;

import protocol.BtUtils;

import analytics.Analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ble.gatt.ReaderTransportListener;
import app.ble.gatt.Transport;
import app.cardreader.CardReaderError;
import app.cardreader.ReaderParameters;
import app.io.ReaderEventListener;
import app.garnetec.BaseMessage;
import app.garnetec.StatusCode;
import app.reader.garnetec.GarneTecReader;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.reader.core.garnetec.CommunicationFailedException;
import com.fenvevo.reader.core.garnetec.model.CardReaderParseErrorException;

import java.util.concurrent.CountDownLatch;

/**
 * Shared transport state machine: tracks sequence numbers, ACK and response timeouts, retries and
 * delivery to the pending callback.
 */
public final class ReaderTransport implements ReaderTransportListener {

    private static final int MODULE_ID_PROTECTED_ERROR = 0x80;
    private static final int COMMAND_ID_PROTECTED_ERROR = 0x00;
    private static final int COMMAND_FAILED_MESSAGE_PROTECTION = 0xFF25;
    private static final int STATUS_NOT_ALLOWED = 0xFF4D;
    private static final int MESSAGE_ID_EVENTS = 0x81;
    private static final int MODULE_ID_ACK = 0x80;
    private static final int COMMAND_ID_ACK = 0x01;

    /**
     * Set by the constructor and cleared on disconnect; getInstance throws while it is null.
     */
    public static ReaderTransport instance;
    public final AckTimeoutTask ackTimeoutTask = new AckTimeoutTask();
    public final RecvTimeoutTask recvTimeoutTask = new RecvTimeoutTask();
    public final Context context;
    public final TransportObserver readerCallback;
    public final QualityIndicatorTracker qualityTracker;
    public final ReaderEventListener eventListener;
    public Transport transport;
    public int expectedSeq;
    public ConnectionState state = ConnectionState.NOT_READY;
    public CountDownLatch responseLatch;
    public final RemoteConfig remoteConfig;
    // Handler bound to the looper of the creating thread
    public final Handler handler;
    /**
     * Sequence number taken from the last ACK; protocol-error replies are matched against it.
     */
    public int expectedSecureSeq;
    public final ReaderParameters options;
    public final TransportErrorTask transportErrorTask = new TransportErrorTask();
    // Last command and callback reference
    public byte[] lastCommand;
    public int retryDelay;
    public ResponseCallback pendingCallback;

    public ReaderTransport(Context c, ReaderParameters opts, GarneTecReader cb, RemoteConfig rc) {
        // The initial state is entered by hand before any field is set.
        state.enter(); // Initial state does not invoke enter -- we explicitly enter here
        this.context = c.getApplicationContext();

        // A Handler with no looper argument needs a thread with a Looper.
        handler = new Handler();

        // Register as the shared instance
        instance = this;

        options = opts;
        eventListener = Analytics.getInstance().readerEventListener;
        qualityTracker = new QualityIndicatorTracker(eventListener);
        readerCallback = cb;
        remoteConfig = rc;
    }

    public static ReaderTransport getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "You must call prepare() before using this method.");
        }
        return instance;
    }

    public void handleCommFailure(CommunicationFailedException e) {
        ByteUtils.logError("handleCommunicationFailedException() " + e.getMessage());

        // Enter idle state
        ConnectionState.IDLE.enter();
        // IDLE is entered first, so handleFatalError below reports the error instead of returning
        // early for NOT_READY.
        setState(ConnectionState.IDLE);

        this.handleFatalError(CardReaderError.TRANSMISSION_ERROR);
        // Releases the latch so a waiting send() can continue after the failure.
        signalResponse();
    }

    public void retry() {
        try {
            // Assigns state and then sets it again through setState.
            setState(this.state = this.state.retry());
        } catch (CommunicationFailedException e) {
            this.handleCommFailure(e);
        }

        // Count the retry as a received error
        if (qualityTracker.pendingBuilder != null) {
            qualityTracker.pendingBuilder.errorRecv++;
        }
    }

    /**
     * Assumes result has at least four bytes; shorter data makes the array size negative.
     */
    public void handleResponse(byte[] result) {
        // Response received, stop waiting for it
        handler.removeCallbacks(recvTimeoutTask);

        setState(this.state.receive());

        ReaderQualityIndicator readerQualityIndicator = qualityTracker.finishIndicator(result);

        // Report the quality indicator on the main thread
        new Handler(Looper.getMainLooper()).post(new IndicatorEventDispatcher(
                qualityTracker, readerQualityIndicator, result));

        try {
            if (pendingCallback != null) {
                // Strip the first byte and the last three bytes
                byte[] response = new byte[result.length - 4];
                System.arraycopy(result, 1, response, 0, response.length);

                // Send data back to the callback
                pendingCallback.onResult(response);

                // Clears the pending callback so it is not reused
                pendingCallback = null;
            } else {
                ByteUtils.logError("Unexpected response received: " + (result == null ? "No Data" : ByteUtils.toHex(result)));
            }
        } finally {
            // The latch is released even if the callback throws.
            signalResponse();
        }
    }

    public void dispatchEvent(BaseMessage message) {
        final int code;

        try {
            byte[] payload = message.payload;
            if (payload == null || payload.length < 3) {
                throw new IllegalArgumentException("Payload is too short" + ByteUtils.toHex(payload));
            }
            // Example: 0x85 becomes 0x80 + 0x05 = 133; plain bytes are used as they are.
            code = (payload[2] & 0x80) == 0x80 ? 0x80 + (payload[2] & 0x7F) : payload[2];
        } catch (IllegalArgumentException e) {
            // A short event is dropped without notice.
            return;
        }

        final StatusCode statusCode = new StatusCode(code);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReaderEventListener listener = eventListener;
                if (listener != null) {
                    listener.onEvent(statusCode);
                }
            }
        });
    }

    // Start the timer after which the transport error task runs
    public void scheduleTimeout() {
        // Example: a reader that is neither PIN CSR nor Wuble gets 5000 ms on a non-downpos
        // service and 20000 ms otherwise.
        long timeout = options.isPinCsr ?
                20000L : options.isWubleReader ?
                6000L : !BtUtils.isDownposService(options.serviceUUID) ?
                5000L : 20000L;

        handler.postDelayed(transportErrorTask, timeout);
    }

    /**
     * Reports a fatal error to the pending callback or, if there is none, to the reader.
     * A disconnect also stops this transport. Before the transport is ready, the
     * transport error task is run instead.
     *
     * @param transportError the specific error that occurred
     */
    public void handleFatalError(CardReaderError transportError) {
        synchronized (this) {
            // Before ready, the error task runs at once instead of waiting for its timer.
            if (state == ConnectionState.NOT_READY) {
                handler.removeCallbacks(transportErrorTask);
                handler.post(transportErrorTask);
                return;
            }
            if (state == ConnectionState.STOPPED) {
                // Already stopped, no point in being here.
                return;
            }

            ByteUtils.logError("onFatalError() " + transportError);

            ReaderQualityIndicator.Builder builder = qualityTracker.pendingBuilder;
            if (builder != null) {
                // QC Logging
                builder.errorCode = transportError.value;
                // finishIndicator gets null, so rspLength stays 0 for failed exchanges.
                ReaderQualityIndicator readerQualityIndicator = qualityTracker.finishIndicator(null);
                new Handler(Looper.getMainLooper()).post(new IndicatorEventDispatcher(
                        qualityTracker, readerQualityIndicator, null));
            }

            // Send error back to the callback
            if (pendingCallback != null) {
                pendingCallback.onError(transportError);
                pendingCallback = null;
            } else {
                // Otherwise, we're in an unsolicited error -- call reader handler directly
                ((GarneTecReader) readerCallback).handleError(transportError, null);
            }

            if (transportError == CardReaderError.TRANSPORT_DISCONNECTED) {
                pendingCallback = null;

                synchronized (this) {
                    // Remove all tasks and turn off
                    handler.removeCallbacksAndMessages(null);

                    setState(ConnectionState.STOPPED);

                    // After a disconnect a new transport must be prepared before getInstance works
                    // again.
                    instance = null;

                    transport.cleanup();
                }
            }
        }
    }

    @Override
    public synchronized void onMessageReceived(byte[] bytes) {
        // Bytes arriving while no command is active are dropped.
        if (state == ConnectionState.IDLE || state == ConnectionState.STOPPED || state == ConnectionState.NOT_READY) {
            // Ignore response
            ByteUtils.logError("Ignoring response received in " + state);
            return;
        }

        ByteUtils.logBytes(bytes);
        final BaseMessage message;

        if (bytes == null || bytes.length < 4) {
            ByteUtils.logError("Invalid message received: frame too short");
            // A frame under four bytes has no sequence byte at index 3.
            retry();
            return;
        }

        try {
            // Parse the frame
            message = new BaseMessage(bytes);
        } catch (CardReaderParseErrorException e) {
            ByteUtils.logError("Invalid message received: " + e.getMessage());
            retry();
            return;
        }

        boolean expectedSequence;
        int sequence = message.sequenceNumber;
        boolean protocolError = message.isProtocolError();

        if (protocolError) {
            // Protocol-error replies are checked against the sequence from the last ACK, all
            // others against the sent frame.
            expectedSequence = expectedSecureSeq == sequence;
        } else {
            expectedSequence = expectedSeq == sequence;
        }

        if (!expectedSequence) {
            // For the current command, the wrong sequence number was received
            ByteUtils.logError("Wrong sequence number: Expected: " + expectedSeq + ", received: " + (0xFF & bytes[3]));

            boolean isProtErrorMessage = (message.commandId == COMMAND_ID_PROTECTED_ERROR &&
                    message.moduleId == MODULE_ID_PROTECTED_ERROR);

            if (isProtErrorMessage) {
                boolean invalidSecurity = (message.commandId == COMMAND_ID_PROTECTED_ERROR &&
                        message.moduleId == MODULE_ID_PROTECTED_ERROR && message.commandStatus == COMMAND_FAILED_MESSAGE_PROTECTION);
                if (invalidSecurity) {
                    // If invalid secure message sequence received, return error response back to callback (do NOT retry)
                    ConnectionState.IDLE.enter();
                    setState(ConnectionState.IDLE);
                    handler.removeCallbacks(ackTimeoutTask);
                    handler.removeCallbacks(recvTimeoutTask);
                    // The callback is told before the latch is released; pendingCallback must not
                    // be null here.
                    ResponseCallback callback = pendingCallback;
                    pendingCallback = null;
                    try {
                        callback.onError(CardReaderError.INVALID_SEQUENCE_NUMBER_IN_PROTECTED_MODE);
                    } finally {
                        signalResponse();
                    }
                } else {
                    // Normal response
                    handleResponse(bytes);
                }
            } else {
                // Otherwise retry the command
                this.retry();
            }
        } else if (!message.isProtected && message.moduleId == MESSAGE_ID_EVENTS) {
            // This is an asynchronous event from the reader
            dispatchEvent(message);
        } else if ((message.moduleId == MODULE_ID_ACK) && (message.commandId == COMMAND_ID_ACK) && message.errorCode == 0) {
            // Update profiling info
            if (qualityTracker.pendingBuilder != null) {
                qualityTracker.pendingBuilder.ackRecv++;
            }

            // Stop timer waiting for ACK, wait for result
            handler.removeCallbacks(ackTimeoutTask);
            handler.removeCallbacks(recvTimeoutTask);
            // After the ACK, the reply timer uses the per-command timeout from send().
            handler.postDelayed(recvTimeoutTask, retryDelay);
            setState(this.state.acknowledge());

            // Expecting the same sequence number returned back
            expectedSecureSeq = message.sequenceNumber;
        } else if (message.isProtocolError()) {
            // Update profiling
            if (qualityTracker.pendingBuilder != null) {
                qualityTracker.pendingBuilder.nackRecv++;
            }
            try {
                setState(state.resend());
            } catch (CommunicationFailedException e) {
                this.handleCommFailure(e);
            }
        } else {
            // Otherwise, it's the command result; module 2 / command 9 with these statuses is retried
            boolean retryable = (message.moduleId == 2 && message.commandId == 9)
                    && (message.commandStatus == 0xFFFB || message.commandStatus == STATUS_NOT_ALLOWED);

            if (retryable) {
                retry();
            } else if (message.commandStatus == STATUS_NOT_ALLOWED) {
                ConnectionState.IDLE.enter();
                setState(ConnectionState.IDLE);
                handler.removeCallbacks(ackTimeoutTask);
                handler.removeCallbacks(recvTimeoutTask);
                ResponseCallback callback = pendingCallback;
                pendingCallback = null;
                signalResponse();
                // The state goes idle first so later bytes are ignored.
                if (callback != null) {
                    callback.onError(CardReaderError.NOT_ALLOWED);
                }
            } else {
                handleResponse(bytes);
            }
        }

    }

    // Sends the fixed frame 0004FF8001FFF8 with the current sequence number and waits
    // for a response; counted as a sent NACK
    public void sendPing() {
        // The frame reuses the current expected sequence, so the reply is accepted as part of this
        // exchange.
        byte[] data = ByteUtils.hexToBytes("0004FF8001FFF8");
        final byte[] frame = BtUtils.buildFrame(expectedSeq, data);

        handler.removeCallbacks(ackTimeoutTask);
        handler.removeCallbacks(recvTimeoutTask);
        // Only the reply timer is armed; the ACK timer is cancelled.
        handler.postDelayed(recvTimeoutTask, retryDelay);

        // The send runs later on the handler thread, not on the caller's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                transport.send(frame);
                if (qualityTracker.pendingBuilder != null) {
                    qualityTracker.pendingBuilder.nackSent++;
                }
            }
        });
    }

    public void setState(ConnectionState newState) {
        state = newState;
    }

    public void signalResponse() {
        // Throws if called before the latch is created in setup.
        responseLatch.countDown();
    }

    /**
     * Receiver of errors reported by the transport.
     */
    public interface TransportObserver {
    }

    /**
     * Task that moves to the disconnected state and reports a transport error to the reader.
     */
    public final class TransportErrorTask implements Runnable {
        @Override
        public void run() {
            // Reached when the transport is not ready in time or a fatal error comes before it is.
            setState(state.disconnect());
            ((GarneTecReader) readerCallback).handleError(CardReaderError.TRANSPORT_ERROR, null);
        }
    }

    /**
     * Task executed when we fail to receive acknowledgment for a command.
     */
    public final class AckTimeoutTask implements Runnable {
        @Override
        public void run() {
            try {
                // The state decides whether to resend or fail; a failure goes through
                // handleCommFailure.
                setState(state.timeout());
            } catch (CommunicationFailedException e) {
                handleCommFailure(e);
            }

            // Update profiling timer even if we retry or fail, as long as we see it count
            if (qualityTracker.pendingBuilder != null) {
                qualityTracker.pendingBuilder.ackTimeouts++;
            }
        }
    }

    /**
     * Task executed when we failed to receive data after an acknowledgment.
     */
    public final class RecvTimeoutTask implements Runnable {
        @Override
        public void run() {
            try {
                // A state that gives up throws, and that ends in a transmission error for the
                // caller.
                setState(state.fail());
            } catch (CommunicationFailedException e) {
                handleCommFailure(e);
            }

            // Update profiling timer even if we retry or fail, as long as we see it count
            if (qualityTracker.pendingBuilder != null) {
                qualityTracker.pendingBuilder.recvTimeouts++;
            }
        }
    }
}

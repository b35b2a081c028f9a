/*
 * Defines the reader contract used by the GarneTec classes: a device identity, a connection state,
 * the analytics manager given at construction, and one listener that receives reader events.
 * Subclasses supply getInfo and isConnected. The final disconnect works on the GarneTecReader
 * fields: it stops the command thread and shuts down the transport. Listener methods are called
 * from the command thread's run loop and from the response callbacks, which forward only while the
 * listener field is set.
 */
package app.reader.garnetec;

import app.cardreader.CardReaderDeviceInfo;
import app.cardreader.ConnectionMode;
import app.cardreader.ErrorDetails;
import app.cardreader.ReaderResponse;
import app.garnetec.EnterTipResponse;

import androidx.activity.o_2;

import com.fenvevo.reader.core.garnetec.model.CardReaderParseErrorException;

import java.util.List;

import analytics.Analytics2;

import reader.transport.CommandSender;
import reader.transport.ConnectionState;
import reader.transport.ReaderTransport;

/**
 * Base class for card readers.
 */
public abstract class CardReader
{
    public enum DeviceType
    {
        TYPE_UNKNOWN,
        TYPE_SUMUP
    };

    /**
     * Pairs a device type with a numeric model id, and toString renders both.
     */
    public enum DeviceId
    {
        ID_UNKNOWN(DeviceType.TYPE_UNKNOWN, 1),
        ID_SUMUP(DeviceType.TYPE_SUMUP, 2);

        public final DeviceType type;
        public final int modelId;

        DeviceId(DeviceType type, int modelId)
        {
            this.type = type;
            this.modelId = modelId;
        }

        @Override
        public String toString() {
            return String.format("Device: Type=%s, Model=%s", this.type.toString(), o_2.x(this.modelId));
        }
    };

    /**
     * Receiver for reader events. Callbacks deliver each response here, errors arrive through
     * onError along with any responses gathered so far, and onStopped is the last call a command
     * thread makes.
     */
    public interface CardReaderListener
    {
        void onReady(CardReader reader);

        void onWaitingForCardResultGarneTec(CardReader reader, ReaderResponse response);

        void onCardStatusResult(CardReader reader, ReaderResponse response);

        void onProcessedMessage(CardReader reader, List<ReaderResponse> responses);

        void onDisplayTextPleaseWait(CardReader reader);

        void onError(CardReader reader, List<ReaderResponse> responses, ErrorDetails errorDetails);

        void onDeviceInfoReceived(CardReader reader);

        void onDeviceInfoError(CardReaderParseErrorException exception, ConnectionMode connectionMode);

        void onEnteredProtectedMode(CardReader reader, ReaderResponse response);

        void onPrepareFileLoadResult(CardReader reader);

        void onLoadFileResult(CardReader reader);

        void onTipResponseReceived(EnterTipResponse tipResponse);

        // Called when the reader thread starts running
        void onStarted(CardReader reader);

        void onStopped(CardReader reader);
    }

    /**
     * Fixed for every instance, whatever the subclass.
     */
    public final DeviceId deviceId = DeviceId.ID_SUMUP;

    // Connection status
    public static final int STATE_NONE        = 1;
    public static final int STATE_CONNECTED   = 2;
    public static final int STATE_DISCONNECTED = 3;

    /**
     * Starts at STATE_NONE and disconnect moves it to STATE_DISCONNECTED. GarneTecReader only
     * queues requests while it equals STATE_CONNECTED.
     */
    public int connectionState = STATE_NONE;

    public boolean closed;

    public final Analytics2 manager;

    public CardReaderListener listener;

    public CardReader(Analytics2 manager)
    {
        this.manager = manager;
    }

    // Stops the reader thread and shuts the transport down
    public final void disconnect()
    {
        // Cleared first so that a response arriving during shutdown is no longer forwarded by the
        // callbacks, which check this field.
        listener = null;

        // Only GarneTecReader can be disconnected; any other subclass fails this cast with a
        // ClassCastException.
        final GarneTecReader reader = (GarneTecReader) this;

        boolean shouldDisconnect = false;

        final ReaderCommandThread thread = reader.thread;
        // Marking the thread finished makes its loop exit at the next check, and dropping the
        // reference stops callbacks from releasing its latch.
        if (thread != null)
        {
            shouldDisconnect = true;
            thread.finished = true;
            reader.thread = null;
        }

        final CommandSender link = reader.link;
        if (link != null)
        {
            final ReaderTransport transport = link.transport;
            // Detaching the observer before taking the lock stops further transport events from
            // reaching this reader. Inside the lock, queued handler work is dropped before the
            // state becomes STOPPED and the connection is cleaned up.
            transport.observer = null;
            synchronized (transport)
            {
                transport.handler.removeCallbacksAndMessages(null);
                transport.setState(ConnectionState.STOPPED);
                ReaderTransport.current = null;
                transport.connection.cleanup();
            }
            reader.link = null;
        }

        // Only a reader that had a running command thread reports STATE_DISCONNECTED; otherwise
        // the state is left as it was.
        if (shouldDisconnect)
            connectionState = STATE_DISCONNECTED;
    }

    /**
     * @return device info of this reader, or null while it is not known yet.
     */
    public abstract CardReaderDeviceInfo getInfo();

    /**
     * @return whether the transport of this device is currently connected.
     */
    public abstract boolean isConnected();
}

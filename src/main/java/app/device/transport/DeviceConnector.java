package app.device.transport;

import coroutines.Continuation;
import lang.Pair;
import lang.Unit;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Both methods take a continuation and return an Object, in suspend-function style.
 */
public interface DeviceConnector {
    public abstract Object connect(Continuation<? super Unit> continuation);

    /**
     * The continuation receives the device's input and output streams as a pair.
     */
    public abstract Object openStreams(Continuation
            <? super Pair<? extends InputStream, ? extends OutputStream>> continuation);
}

/*
 * Connection contract. The open call delivers the device's input and output streams as a Pair
 * through a Kotlin Continuation, and close releases the connection the same way.
 */
package app.device.transport;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.Pair;

import java.io.InputStream;
import java.io.OutputStream;

public interface DeviceConnector {
    public abstract Object close(Continuation<? super Unit> continuation);

    public abstract Object open(Continuation
            <? super Pair<? extends InputStream, ? extends OutputStream>> continuation);
}

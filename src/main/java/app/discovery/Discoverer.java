/*
 * Contract to start discovery synchronously and stop it as a Kotlin suspend function, whose
 * Continuation parameter and Object return follow the suspend calling convention.
 */
package app.discovery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Discoverer {
    void startDiscovery();

    Object stopDiscovery(Continuation<? super Unit> continuation);
}

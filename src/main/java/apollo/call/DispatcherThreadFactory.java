/*
 * Gives each new thread the same fixed name, "Apollo Dispatcher", and changes no other thread
 * setting.
 */
package apollo.call;

import java.util.concurrent.ThreadFactory;

public final class DispatcherThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "Apollo Dispatcher");
    }
}

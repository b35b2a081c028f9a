/*
 * Lazily created process-wide singleton that tells whether the caller is on the main thread and
 * posts runnables to a main-looper handler. That handler is built on first use.
 */
package app.threading;

import android.os.Looper;

import androidx.datastore.preferences.protobuf.m_2;

public final class MainThreadExecutor extends m_2 {
    /**
     * volatile makes sure the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile MainThreadExecutor instance = null;
    public static final ModeExecutor defaultExecutor = new ModeExecutor(1);
    public final MainHandlerHolder handlerHolder = new MainHandlerHolder();

    public static MainThreadExecutor getInstance() {
        // Once the instance is set, callers skip the lock; the second check under the lock stops
        // two threads from building two instances.
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
        }
        return instance;
    }

    public boolean isMainThread() {
        // Compares the main looper's thread with the current thread, so the result is true only on
        // that thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void executeOnMainThread(Runnable bodyFun) {
        MainHandlerHolder rpcHolder = this.handlerHolder;
        // Lazily creates the main-looper handler under the holder's lock
        if (rpcHolder.mainHandler == null) {
            synchronized (rpcHolder.lock) {
                if (rpcHolder.mainHandler == null) {
                    rpcHolder.mainHandler = MainHandlerHolder.createHandler(Looper.getMainLooper());
                }
            }
        }
        // post only queues the runnable, so it runs later on the main thread even when called from
        // that thread.
        rpcHolder.mainHandler.post(bodyFun);
    }
}

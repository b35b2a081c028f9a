package app.jobs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Service that handles each enqueued intent in turn on one background thread, then stops itself.
 */
public abstract class JobIntentService extends Service {
    /**
     * One thread, so intents are handled one at a time in arrival order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void enqueueWork(Context context, Intent intent) {
        context.startService(intent);
    }

    protected abstract void onHandleIntent(Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(() -> {
            try {
                onHandleIntent(intent);
            } finally {
                // stopSelf(startId) stops only if no later start arrived, so a finished earlier
                // intent leaves queued ones running.
                stopSelf(startId);
            }
        });
        // Not restarted after the process is killed; intents still waiting are lost.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // shutdown still lets intents already submitted run; it only refuses new ones.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}

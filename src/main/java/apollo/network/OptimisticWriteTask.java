/*
 * Writes the request's optimistic updates to the cache store, tagged with the request's operation
 * and mutationId. OptimisticRollbackTask later removes them by that same id. Requests without
 * optimistic updates write nothing, and failures are only logged.
 */
package apollo.network;

import fetch.Fetcher.FetchRequest;
import batch.CacheBatch;

/**
 * Writes the request's optimistic updates to the store.
 */
public final class OptimisticWriteTask implements Runnable {

    public final OperationCache cache;

    public final FetchRequest request;

    @Override
    public void run() {
        try {
            // Skips building and writing an entry when there is nothing optimistic to apply.
            if (request.optimistic.hasUpdates()) {
                final CacheBatch.Entry entry = request.optimistic.buildEntry();
                cache.store.write(request.operation, entry, request.mutationId).execute();
            }
        } catch (Exception e) {
            cache.logger.error("failed to write operation optimistic updates, for: %s", e, request.operation);
        }
    }

    public OptimisticWriteTask(OperationCache operationCache, FetchRequest fetchRequest) {
        this.cache = operationCache;
        this.request = fetchRequest;
    }
}

/*
 * Asks the cache store to roll back the optimistic changes recorded under the request's mutationId
 * and runs the rollback at once. Failures are logged with the request's operation, not rethrown.
 */
package apollo.network;

import fetch.Fetcher.FetchRequest;

/**
 * Task to handle the rollback of the optimistic updates for the cache.
 */
public final class OptimisticRollbackTask implements Runnable {

    public final FetchRequest request;

    public final OperationCache cache;

    @Override
    public void run() {
        try {
            cache.store.rollback(request.mutationId).execute();
        } catch (Exception e) {
            cache.logger.error("failed to rollback operation optimistic updates, for: %s", e, request.operation);
        }
    }

    public OptimisticRollbackTask(OperationCache operationCache, FetchRequest fetchRequest) {
        this.cache = operationCache;
        this.request = fetchRequest;
    }
}

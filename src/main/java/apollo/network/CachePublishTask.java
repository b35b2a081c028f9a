/*
 * Publishes a set of changed record keys to the cache's store. Any exception is logged through the
 * cache's logger instead of reaching the executor that runs the task.
 */
package apollo.network;

import java.util.HashSet;
import java.util.Set;

public final class CachePublishTask implements Runnable {

    public final OperationCache cache;

    public final Set changedKeys;

    @Override
    public void run() {
        try {
            cache.store.publish(changedKeys);
        } catch (Exception e) {
            cache.logger.error("Failed to publish cache changes", e);
        }
    }

    /**
     * The set is kept by reference, so later changes to it by the caller show up in what gets
     * published.
     */
    public CachePublishTask(OperationCache operationCache, HashSet updatedKeys) {
        this.cache = operationCache;
        this.changedKeys = updatedKeys;
    }
}

/*
 * Defers one writeResponse call so CacheFetchTask can queue it on the cache dispatcher when
 * writeAsync is on. Unlike the other cache tasks, it does not catch exceptions.
 */
package apollo.network;

import fetch.Fetcher.FetchRequest;
import fetch.Fetcher.FetchResponse;

public final class CacheWriteTask implements Runnable {

    public final OperationCache cache;
    public final FetchRequest request;
    public final FetchResponse response;

    @Override
    public void run() {
        cache.writeResponse(request, response);
    }

    public CacheWriteTask(OperationCache operationCache, FetchRequest fetchRequest, FetchResponse fetchResponse) {
        this.cache = operationCache;
        this.request = fetchRequest;
        this.response = fetchResponse;
    }
}

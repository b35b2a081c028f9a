/*
 * Runs one request either against the cache alone or down the fetcher chain. On the cache path it
 * reports the CACHE source, reads the response and forwards it with completion, or forwards the
 * read failure. On the network path it first queues a write of the request's optimistic updates on
 * the cache dispatcher. It then fetches through the chain with an inner callback that stores the
 * response in the cache before forwarding it, and queues a rollback of the optimistic updates on
 * failure. A disposed cache stops the task before it starts and drops network responses.
 */
package apollo.network;

import fetch.Fetcher.FetchCallback;
import fetch.Fetcher.FetchRequest;
import fetch.Fetcher.FetchResponse;
import fetch.Fetcher.FetchSource;
import fetch.FetchChain;
import com.apollographql.apollo.exception.ApolloException;

import java.util.concurrent.Executor;

/**
 * Serves a request from the cache, or passes it down the fetcher chain while keeping the cache in sync.
 */
public final class CacheFetchTask implements Runnable {

    public final OperationCache cache;

    public final FetchRequest request;

    public final FetchCallback callback;

    public final FetchChain chain;

    public final Executor executor;

    @Override
    public void run() {
        if (cache.disposed) {
            return;
        }
        if (request.fromCache) {
            callback.onSource(FetchSource.CACHE);
            try {
                final FetchResponse response = cache.readFromCache(request);
                callback.onResponse(response);
                callback.onComplete();
            } catch (ApolloException e) {
                callback.onFailure(e);
            }
        } else {
            // Only queued here; whether it lands before the network response arrives depends on
            // the dispatcher.
            cache.dispatcher.execute(new OptimisticWriteTask(cache, request));
            ((FetcherChain) chain).fetch(request, executor, new FetchCallback() {
                @Override
                public void onSource(FetchSource source) {
                    callback.onSource(source);
                }

                @Override
                public void onResponse(FetchResponse response) {
                    if (cache.disposed) {
                        return;
                    }
                    // With writeAsync the write is queued, so the caller may see the response
                    // before the cache holds it; otherwise the cache is updated first.
                    if (cache.writeAsync) {
                        cache.dispatcher.execute(new CacheWriteTask(cache, request, response));
                    } else {
                        cache.writeResponse(request, response);
                    }
                    callback.onResponse(response);
                    callback.onComplete();
                }

                @Override
                public void onFailure(ApolloException e) {
                    // Undoes the optimistic write queued above, matched through the request's
                    // mutationId; unlike onResponse, this runs even after the cache is disposed.
                    cache.dispatcher.execute(new OptimisticRollbackTask(cache, request));
                    callback.onFailure(e);
                }

                // Completion is already sent from onResponse, so the chain's own completion is
                // ignored.
                @Override
                public void onComplete() {

                }
            });
        }
    }

    public CacheFetchTask(OperationCache operationCache, FetchRequest request, FetchCallback callback, FetcherChain fetcherChain, Executor executor) {
        this.cache = operationCache;
        this.request = request;
        this.callback = callback;
        this.chain = fetcherChain;
        this.executor = executor;
    }
}

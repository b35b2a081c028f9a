/*
 * Rewrites each outgoing request before passing it down the chain. It turns off sending the query
 * document, turns on auto-persisted queries and forces the network if either the request or this
 * fetcher asks for it. Responses go through a CachedFetchCallback that checks the disposed flag.
 */
package app.fetch;

import java.util.concurrent.Executor;

import apollo.network.FetcherChain;
import json2.LogWrapper;

public final class DisposableFetcher implements FetchInterceptor {
    public final boolean forceNetwork;
    public final LogWrapper apolloClient;
    /**
     * Set by dispose and read from callbacks that may run on executor threads, which is why it is
     * volatile.
     */
    public volatile boolean disposed;

    public DisposableFetcher(LogWrapper apolloClient, boolean forceNetwork) {
        this.apolloClient = apolloClient;
        this.forceNetwork = forceNetwork;
    }

    @Override
    public final void execute(FetchInterceptor.Request request, FetcherChain chain, Executor executor, FetchInterceptor.Callback callback) {
        FetchInterceptor.Request.Builder builder = request.toBuilder();
        builder.sendQueryDocument = false;
        builder.autoPersistQueries = true;
        builder.forceNetwork = request.forceNetwork || this.forceNetwork;
        // The wrapper gets the original request, not the rewritten one, so RequestGuard works from
        // what the caller sent.
        chain.fetch(builder.build(), executor, new CachedFetchCallback(this, request, chain, executor, callback));
    }

    @Override
    public final void dispose() {
        this.disposed = true;
    }
}

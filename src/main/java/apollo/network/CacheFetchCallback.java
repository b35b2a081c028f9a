/*
 * Wraps a downstream FetchCallback so that each response's body records are first resolved against
 * the request's operation, and the result is then forwarded together with a completion signal.
 * Both responses and failures are dropped once the resolver is disposed. Errors raised while
 * resolving go through this class's own onFailure, so the same disposal check applies to them.
 * Completion from upstream is ignored because completion is already sent right after the resolved
 * response.
 */
package apollo.network;

import fetch.Fetcher.FetchCallback;
import fetch.Fetcher.FetchRequest;
import fetch.Fetcher.FetchResponse;
import fetch.Fetcher.FetchSource;
import com.apollographql.apollo.exception.ApolloException;

/**
 * Wrapper around the FetchCallback that resolves responses before passing them on.
 */
public final class CacheFetchCallback implements FetchCallback {

    public final CachedResponseResolver resolver;

    public final FetchRequest request;

    public final FetchCallback callback;

    @Override
    public void onSource(FetchSource fetchSource) {
        callback.onSource(fetchSource);
    }

    @Override
    public void onResponse(FetchResponse fetchResponse) {
        try {
            // Checked before resolving, so a disposed resolver does no work and the wrapped
            // callback hears nothing.
            if (resolver.disposed) {
                return;
            }
            final FetchResponse resolvedResponse = resolver.resolve(request.operation, fetchResponse.body.records());
            callback.onResponse(resolvedResponse);
            // Completion is sent here because this class's own onComplete does nothing.
            callback.onComplete();
        } catch (ApolloException e) {
            // Routed through onFailure rather than straight to the callback, so that a resolver
            // disposed meanwhile still suppresses the error.
            onFailure(e);
        }
    }

    @Override
    public void onFailure(ApolloException apolloException) {
        if (resolver.disposed) {
            return;
        }
        callback.onFailure(apolloException);
    }

    /**
     * Intentionally empty: the wrapped callback already got onComplete after the resolved
     * response.
     */
    @Override
    public void onComplete() {

    }

    public CacheFetchCallback(
            CachedResponseResolver cachedResponseResolver,
            FetchRequest fetchRequest,
            FetchCallback fetchCallback
    ) {
        this.resolver = cachedResponseResolver;
        this.request = fetchRequest;
        this.callback = fetchCallback;
    }
}

/*
 * Wraps a downstream fetch callback so that a response can trigger one adjusted resend instead of
 * being delivered. Each response is first checked against the owning DisposableFetcher's disposed
 * flag. RequestGuard then maps the body to an optional retry request, which is fetched again
 * through the stored chain and executor. Otherwise the response and a completion go to the
 * downstream callback. Failures and progress pass through unchanged.
 */
package app.fetch;

import com.apollographql.apollo.exception.ApolloException;

import apollo.network.FetcherChain;
import app.common.Maybe;

import java.util.concurrent.Executor;

public final class CachedFetchCallback implements FetchInterceptor.Callback {
    public final FetchInterceptor.Callback callback;
    public final FetchInterceptor.Request call;
    public final RequestChain dispatcher;
    public final Executor executor;
    public final DisposableFetcher owner;

    public CachedFetchCallback(DisposableFetcher owner, FetchInterceptor.Request call, FetcherChain dispatcher, Executor executor, FetchInterceptor.Callback callback) {
        this.owner = owner;
        this.call = call;
        this.dispatcher = dispatcher;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onResponse(FetchInterceptor.Response response) {
        // After disposal the response is dropped, so the downstream callback gets neither a
        // response nor a completion.
        if (this.owner.disposed) {
            return;
        }
        DisposableFetcher owner = this.owner;
        FetchInterceptor.Request call = this.call;
        Maybe retry = response.body.map(new RequestGuard(owner, call));
        // Send the adjusted request again when the guard produced one
        if (retry.isPresent()) {
            RequestChain dispatcher = this.dispatcher;
            FetchInterceptor.Request retryRequest = (FetchInterceptor.Request) retry.get();
            Executor executor = this.executor;
            FetchInterceptor.Callback callback = this.callback;
            ((FetcherChain) dispatcher).fetch(retryRequest, executor, callback);
            return;
        }
        this.callback.onResponse(response);
        // Completion is sent here, because onComplete from upstream is ignored below.
        this.callback.onComplete();
    }

    @Override
    public final void onFailure(ApolloException apolloException) {
        this.callback.onFailure(apolloException);
    }

    @Override
    public final void onProgress(FetchInterceptor.ProgressEvent progressEvent) {
        this.callback.onProgress(progressEvent);
    }

    @Override
    public final void onComplete() {
    }
}

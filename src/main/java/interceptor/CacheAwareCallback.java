/*
 * Callback that CacheFirstInterceptor wraps around the caller's callback for the first attempt.
 * Responses, fetch-source events and completion go straight to the delegate. A failure rebuilds
 * the original request with flag d cleared and sends it down the same chain on the same executor.
 */
package interceptor;

import com.apollographql.apollo.exception.ApolloException;

import java.util.concurrent.Executor;

import r6.d;
import r6.e_2;

import apollo.network.n_2;

public final class CacheAwareCallback implements d.a_2 {

	public final d.a_2 delegate;

	public final Executor executor;
	public final d.c_2 request;
	public final e_2 chain;
	public final CacheFirstInterceptorFactory.CacheFirstInterceptor state;

	public CacheAwareCallback(CacheFirstInterceptorFactory.CacheFirstInterceptor cacheFirstInterceptor, d.a_2 callback, d.c_2 request2, n_2 chain, Executor executor2) {
		this.state = cacheFirstInterceptor;
		this.delegate = callback;
		this.request = request2;
		this.chain = chain;
		this.executor = executor2;
	}

	@Override
	public final void c(d.d_2 response) {
		this.delegate.c(response);
	}

	// The cached attempt failed: repeat the request against the network unless disposed.
	@Override
	public final void a(ApolloException apolloException) {
		// disposed is volatile and is set by the interceptor's a, so a disposal from another
		// thread stops the retry.
		if (!this.state.disposed) {
			d.c_2.a_2 builder = this.request.a();
			// The retry's events go to the delegate rather than to this wrapper, so a failure of
			// the retry reaches the caller and is not retried again.
			builder.d = false;
			((n_2) this.chain).a(builder.a(), this.executor, this.delegate);
		}
	}

	@Override
	public final void d() {
		this.delegate.d();
	}

	@Override
	public final void b(d.b_2 fetchSource) {
		this.delegate.b(fetchSource);
	}
}

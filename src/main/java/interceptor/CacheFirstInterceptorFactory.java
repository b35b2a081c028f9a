/*
 * Factory that makes a new CacheFirstInterceptor for each request. The interceptor passes the
 * request on with flag d set and wraps the callback in CacheAwareCallback, which retries with d
 * cleared on failure unless a has marked it disposed.
 */
package interceptor;

import java.util.concurrent.Executor;

import r6.d;

import apollo.network.n_2;

public final class CacheFirstInterceptorFactory implements p6.a_2 {
    public static final class CacheFirstInterceptor implements d {
        public volatile boolean disposed;

        @Override
        public final void b(d.c_2 request, n_2 chain, Executor dispatcher, d.a_2 callBack) {
            d.c_2.a_2 builder = request.a();
            builder.d = true;
            chain.a(builder.a(), dispatcher, new CacheAwareCallback(this, callBack, request, chain, dispatcher));
        }

        @Override
        public final void a() {
            this.disposed = true;
        }
    }

    @Override
    public final d a(j6.c_2 interceptorRequest) {
        return new CacheFirstInterceptor();
    }
}

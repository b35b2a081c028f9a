/*
 * Factory that makes a NetworkOnlyInterceptor for each call. The interceptor rebuilds the request
 * with flag d cleared and passes it on with the caller's own callback, so failures reach the
 * caller directly. Its a keeps no state and does nothing.
 */
package interceptor;

import java.util.concurrent.Executor;

import r6.d;

import apollo.network.n_2;

public final class NetworkOnlyInterceptorFactory implements p6.a_2 {
    public static final class NetworkOnlyInterceptor implements d {

        @Override
        public final void b(d.c_2 request, n_2 chain, Executor dispatcher, d.a_2 callBack) {
            d.c_2.a_2 builder = request.a();
            builder.d = false;
            chain.a(builder.a(), dispatcher, callBack);
        }

        @Override
        public final void a() {
        }
    }

    @Override
    public final d a(j6.c_2 interceptorRequest) {
        return new NetworkOnlyInterceptor();
    }
}

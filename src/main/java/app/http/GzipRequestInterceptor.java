/*
 * Compresses outgoing request bodies inside an OkHttp interceptor chain. A request that has a body
 * and no Content-Encoding header is rebuilt with that header set to gzip and its body wrapped in
 * GzipRequestBody, then passed to the next interceptor; every other request goes on unchanged.
 */
package app.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class GzipRequestInterceptor implements Interceptor {

    public GzipRequestInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The cast requires OkHttp's own RealInterceptorChain; any other Chain implementation
        // throws ClassCastException here.
        RealInterceptorChain interceptorChain = (RealInterceptorChain) chain;
        Request original = interceptorChain.request();
        // Requests without a body or with an encoding already set pass through unchanged.
        if (original.body() == null || original.headers().get("Content-Encoding") != null) {
            return interceptorChain.proceed(original);
        }

        Request.Builder builder = original.newBuilder();
        builder.header("Content-Encoding", "gzip");
        // The HTTP method is kept as is; only the body is replaced by the compressing wrapper.
        builder.method(original.method(), gzip(original.body()));

        return interceptorChain.proceed(builder.build());
    }

    /**
     * A null body gives null back, though intercept only calls this after ruling out a null body.
     */
    private RequestBody gzip(final RequestBody body) {
        return body != null ? new GzipRequestBody(body) : null;
    }
}

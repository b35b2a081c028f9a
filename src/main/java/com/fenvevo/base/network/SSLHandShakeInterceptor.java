/*
 * Logs the negotiated TLS version and cipher suite for each call through the OkHttp chain, without
 * changing the request or the response.
 */
package com.fenvevo.base.network;

import app.printer.result.ByteUtils;

import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor that logs the negotiated TLS version and cipher suite of each response.
 */
public class SSLHandShakeInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        // The request is forwarded untouched, and logging waits until the response exists, because
        // the handshake is only known once the connection has been made.
        Response response = chain.proceed(chain.request());
        printTlsAndCipherSuiteInfo(response);
        return response;
    }
    private void printTlsAndCipherSuiteInfo(Response response){
        // Nothing is logged for a null response, or when handshake() is null, as it is for plain
        // HTTP, so these checks keep the string concatenation from dereferencing null.
        if (response != null) {
            Handshake handshake = response.handshake();
            if (handshake != null) {
                ByteUtils.logInfo("TLS version: " + handshake.tlsVersion() + ", CipherSuite: " + handshake.cipherSuite());
            }
        }
    }
}

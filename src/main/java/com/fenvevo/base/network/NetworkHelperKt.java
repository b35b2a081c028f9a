/*
 * Turns an unexpected exception into an ApiResponse error with a short message for the user.
 */
package com.fenvevo.base.network;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkHelperKt {
    public static final <T> ApiResponse.Error<T> handleUnexpectedError(Exception ex) {
        Intrinsics.checkNotNullParameter(ex, "ex");
        logging.AppLog.d("handleUnexpectedError() for " + ex);
        // Timeouts, unknown hosts and refused connections count as connection failures; any other
        // exception, such as an IllegalStateException, gets Unknown error.
        if (!(ex instanceof SocketTimeoutException) && !(ex instanceof UnknownHostException) && !(ex instanceof ConnectException)) {
            return new ApiResponse.Error<>("Unknown error");
        }
        return new ApiResponse.Error<>("Error connecting with the server");
    }
}

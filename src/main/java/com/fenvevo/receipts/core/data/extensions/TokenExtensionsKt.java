/*
 * Asks the TokenProvider for a token asynchronously and passes the token string to executeAction
 * on success. On failure, it reports an ApiError to responseListener, which is used only for that
 * failure path.
 */
package com.fenvevo.receipts.core.data.extensions;

import com.fenvevo.identity.auth.data.network.model.TokenError;
import com.fenvevo.identity.token.TokenProvider;
import com.fenvevo.receipts.core.ResultCallback;
import com.fenvevo.receipts.core.data.model.api.ApiError;

import g.a.i.f;

import s.g_2;
import s.l.b.l;
import s.l.c.i_2;

public final class TokenExtensionsKt {
    public static final <T> void runWithFreshToken(TokenProvider $this$runWithFreshToken, final l<? super String, g_2> executeAction, final ResultCallback<T> responseListener) {
        i_2.f($this$runWithFreshToken, "$this$runWithFreshToken");
        i_2.f(executeAction, "executeAction");
        i_2.f(responseListener, "responseListener");
        f.f("runWithFreshToken() called");
        $this$runWithFreshToken.getToken(new TokenProvider.TokenCallback() {
            public void onError(TokenError e) {
                // The TokenError is discarded: every token failure reaches the listener as the
                // same ApiError, with a fixed message and two null fields.
                responseListener.onFailure(new ApiError("Invalid access token", null, null));
            }

            public void onSuccess(String token) {
                // The token string is the action's only input, and whatever invoke returns is
                // ignored here.
                executeAction.invoke(token);
            }
        });
    }
}

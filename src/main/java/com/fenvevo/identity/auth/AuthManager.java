/*
 * Contract for the sign-in flow. showAuthorization suspends while it starts authorization from an
 * activity. finalizeAuthorization reads the returned intent and reports a string or a
 * LoginFlowError through the callback. The remaining methods query or clear the cached token
 * state.
 */
package com.fenvevo.identity.auth;

import android.app.Activity;
import android.content.Intent;

import com.fenvevo.identity.auth.data.network.model.LoginFlowError;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface AuthManager {
    public static final Companion COMPANION = Companion.$$INSTANCE;
    /**
     * Request code 34 is repeated in Companion for Kotlin-style access; the two copies must stay
     * equal.
     */
    public static final int RC_AUTH = 34;

    public interface AuthorizationCallback {
        void onError(LoginFlowError loginFlowError);

        void onSuccess(String str);
    }

    public static final class Companion {
        public static final Companion $$INSTANCE = new Companion();
        public static final int RC_AUTH = 34;

        private Companion() {
        }
    }

    void clear();

    void finalizeAuthorization(Intent intent, AuthorizationCallback authorizationCallback);

    String getCachedToken();

    boolean isAuthenticated();

    boolean needsTokenRefresh();

    Object showAuthorization(Activity activity, String str, Continuation<? super Unit> cVar);
}

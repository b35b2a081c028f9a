/*
 * No-op AuthManager that reports a permanently signed-out user. Authorization returns at once,
 * finalization only checks its arguments, and the token queries return the constants null or
 * false.
 */
package com.fenvevo.identity.stub;

import android.app.Activity;
import android.content.Intent;

import com.fenvevo.identity.auth.AuthManager;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class StubAuthManager implements AuthManager {
	@Inject
	public StubAuthManager() {
	}

	/**
	 * Returning Unit.INSTANCE instead of suspending completes the call immediately, so the
	 * continuation is never resumed later.
	 */
	@Override
	public Object showAuthorization(Activity activity, String loginHint, Continuation<? super Unit> continuation) {
		return Unit.INSTANCE;

	}

	@Override
	public void clear() {

	}

	/**
	 * Throws NullPointerException on a null argument but never invokes the callback.
	 */
	@Override
	public void finalizeAuthorization(Intent data, AuthorizationCallback authorizationCallback) {
		Intrinsics.checkNotNullParameter(data, "data");
		Intrinsics.checkNotNullParameter(authorizationCallback, "authorizationCallback");
	}

	@Override
	public String getCachedToken() {
		return null;
	}

	@Override
	public boolean isAuthenticated() {
		return false;
	}

	@Override
	public boolean needsTokenRefresh() {
		return false;
	}
}

package com.fenvevo.identity.stub;

import android.app.Activity;
import android.content.Intent;

import com.fenvevo.identity.auth.AuthManager;

import javax.inject.Inject;

import s.UnitResult;
import s.i.Continuation;
import s.l.c.Preconditions;

/**
 * No-op AuthManager. It never shows a login screen, holds no token and always reports the user as
 * not authenticated.
 */
public final class StubAuthManager implements AuthManager {
	@Inject
	public StubAuthManager() {
	}

	@Override
	public Object showAuthorization(Activity activity, String loginHint, Continuation<? super UnitResult> continuation) {
		return UnitResult.INSTANCE;

	}

	@Override
	public void clear() {

	}

	@Override
	public void finalizeAuthorization(Intent data, AuthorizationCallback authorizationCallback) {
		Preconditions.requireNotNull(data, "data");
		Preconditions.requireNotNull(authorizationCallback, "authorizationCallback");
	}

	@Override
	public String getCachedToken() {
		// There is never a cached token; callers must handle null.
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

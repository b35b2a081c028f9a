/*
 * No-op TokenProvider: getToken only rejects a null callback and never calls it back, so no token
 * is delivered.
 */
package com.fenvevo.identity.stub;

import com.fenvevo.identity.auth.token.TokenProvider;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

public final class StubTokenProvider implements TokenProvider {
	@Inject
	public StubTokenProvider() {
	}

	@Override
	public void getToken(TokenCallback callback) {
		Intrinsics.checkNotNullParameter(callback, "callback");
	}
}

package com.fenvevo.identity.stub;

import com.fenvevo.identity.token.TokenProvider;

import javax.inject.Inject;

import s.l.c.Preconditions;

public final class StubTokenProvider implements TokenProvider {
	@Inject
	public StubTokenProvider() {
	}

	@Override
	public void getToken(TokenCallback callback) {
		Preconditions.requireNotNull(callback, "callback");
	}
}

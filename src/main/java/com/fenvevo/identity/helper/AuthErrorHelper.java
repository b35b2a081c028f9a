/*
 * Converts AppAuth AuthorizationException failures into the app's fixed error instances, with one
 * mapping for the login flow and one for token requests. Each method tests the exception against
 * AppAuth error constants with Preconditions.isError in a fixed order and falls back to a generic
 * error when nothing matches.
 */
package com.fenvevo.identity.helper;

import com.fenvevo.identity.auth.data.network.model.LoginFlowError;
import com.fenvevo.identity.auth.data.network.model.TokenError;

import javax.inject.Inject;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationException.AuthorizationRequestErrors;
import net.openid.appauth.AuthorizationException.GeneralErrors;
import net.openid.appauth.AuthorizationException.TokenRequestErrors;

import s.l.c.Preconditions;

/**
 * Helper class to convert AppAuth exceptions to login flow and token errors.
 */
public class AuthErrorHelper {

	/**
	 * Empty injectable constructor; the helper keeps no state, so any instance maps errors the
	 * same way.
	 */
	@Inject
	public AuthErrorHelper() {
	}

	/**
	 * The network check runs first, so it wins over the token-validation check. Every other code
	 * becomes GenericError.
	 */
	public LoginFlowError getLoginFlowErrorFromException(final AuthorizationException authorizationException) {
		if (Preconditions.isError(authorizationException, GeneralErrors.NETWORK_ERROR)) {
			return LoginFlowError.NetworkError.INSTANCE;
		} else if (Preconditions.isError(authorizationException, GeneralErrors.ID_TOKEN_VALIDATION_ERROR)) {
			return LoginFlowError.InvalidToken.INSTANCE;
		} else {
			return LoginFlowError.GenericError.INSTANCE;
		}
	}

	/**
	 * Checks run in order: network first, then the client and invalid-request codes, which both
	 * map to UnrecoverableError, and GenericError for anything else.
	 */
	public final TokenError getTokenErrorFromException(final Exception ex) {
		Preconditions.requireNotNull(ex, "ex");
		if (Preconditions.isError(ex, GeneralErrors.NETWORK_ERROR)) {
			return TokenError.NetworkError.INSTANCE;
		} else if (Preconditions.isError(ex, AuthorizationRequestErrors.CLIENT_ERROR)) {
			return TokenError.UnrecoverableError.INSTANCE;
		} else if (Preconditions.isError(ex, TokenRequestErrors.INVALID_REQUEST)) {
			return TokenError.UnrecoverableError.INSTANCE;
		} else {
			return TokenError.GenericError.INSTANCE;
		}
	}
}

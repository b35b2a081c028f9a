/*
 * Implements AuthManager with fixed answers and no side effects. Callers always see no cached
 * token, an unauthenticated state and no pending refresh, so login logic keyed on isAuthenticated
 * takes its logged-out path. The three show methods and finalizeAuthorization return without
 * opening any screen or invoking the callback.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import android.app.Activity
import android.content.Intent
import com.fenvevo.base.network.model.ApiResponse
import com.fenvevo.identity.auth.data.migration.PreAuthResponse
import com.fenvevo.identity.auth.manager.AuthManager
import java.util.UUID
import javax.inject.Inject

class StubAuthManager @Inject constructor() : AuthManager {
    override fun getCachedToken(): String? = null

    override fun isAuthenticated(): Boolean = false

    override fun needsTokenRefresh(): Boolean = false

    override suspend fun showAuthorization(
        activity: Activity,
        prefillEmail: String?,
        eventId: UUID?,
    ) {
        // no-op
    }

    override suspend fun showMigration(
        activity: Activity,
        hint: String?,
        eventId: UUID?,
    ) {
        // no-op
    }

    override suspend fun showSignUp(
        activity: Activity,
        eventId: UUID?,
    ) {
        // no-op
    }

    override suspend fun getMigrationHint(
        legacyToken: String?,
        legacyEmail: String?,
        legacyPassword: String?,
    ): ApiResponse<PreAuthResponse> {
        // Returns success with the same fixed hint whatever legacy credentials are passed,
        // including all nulls.
        return ApiResponse.Success(PreAuthResponse("hint"))
    }

    override fun clear() {
        // no-op
    }

    override fun finalizeAuthorization(data: Intent, authorizationCallback: AuthManager.AuthorizationCallback) {
        // no-op
    }
}

package com.fenvevo.identity.auth.manager

import android.app.Activity
import android.content.Intent
import com.fenvevo.base.network.model.ApiResponse
import com.fenvevo.identity.auth.data.migration.PreAuthResponse
import com.fenvevo.identity.auth.data.network.model.LoginFlowError
import java.util.UUID

/**
 * Public interface to communicate with this Auth lib.
 */
public interface AuthManager {

    /**
     * Starts the Auth process, showing the proper screen to the user
     * If login is successful, an authentication token will be saved.
     *
     * The user can [#finalizeAuthorization]
     *
     * @param activity required activity for the Auth UI
     * @param prefillEmail {optional} email to be prefilled in the UI
     */
    public suspend fun showAuthorization(activity: Activity, prefillEmail: String?, uuid: UUID? = null)

    /**
     * Starts a Sign-up process authentication token will be saved.
     *
     * The user can [#finalizeAuthorization]
     *
     * @param activity required activity for the Auth UI
     */
    public suspend fun showSignUp(activity: Activity, uuid: UUID? = null)

    /**
     * Returns the pre-auth response whose hint is later passed to showMigration; each credential
     * may be null.
     */
    public suspend fun getMigrationHint(
        legacyToken: String?,
        legacyEmail: String?,
        legacyPassword: String?
    ): ApiResponse<PreAuthResponse>

    /**
     * Starts the migration flow with the given hint; the result comes back under RC_MIGRATION and
     * must still go through finalizeAuthorization.
     */
    public suspend fun showMigration(activity: Activity, hint: String?, uuid: UUID? = null)

    /**
     * Use this to communicate the Auth result back to this SDK.
     *
     * @param data use the {@code data} param from {@code onActivityResult()} from the Activity you called
     * {@link #showAuthorization(Activity)}
     * @param authorizationCallback callback notified with the result of the Auth process
     */
    public fun finalizeAuthorization(
        data: Intent,
        authorizationCallback: AuthorizationCallback
    )

    /**
     * Check if the user is logged in via this SDK. You can call this method inside
     * {@code onCreate()}, {@code onResume()}, and {@code onActivityResult()} from yours Activities.
     *
     * @return  true if the user is logged in (or has a valid Auth token), false otherwise.
     */
    public fun isAuthenticated(): Boolean

    /**
     * Returns the last received token for the user.
     *
     * @return the token or <tt>null</tt> if unexistent
     */
    public fun getCachedToken(): String?

    /**
     * Returns whether the current logged-in user needs to refresh his access token
     *
     * @return true if this user is authorized but needs a token refresh
     */
    public fun needsTokenRefresh(): Boolean

    /**
     * Useful to log out the current user/clear some temporary/cached data.
     */
    public fun clear()

    /**
     * Callback interface to be implemented by the Activity that is performing the Auth
     */
    public interface AuthorizationCallback {
        /**
         * Called when the Auth process goes successfully.
         *
         * @param accessToken the user Auth token
         */
        public fun onSuccess(accessToken: String)

        /**
         * Called when something goes wrong during the auth process, so it couldn't reach success.
         * @param error the login flow error
         */
        public fun onError(error: LoginFlowError)
    }

    /**
     * Request codes must stay distinct from any other codes the host Activity uses, or results
     * will be routed to the wrong handler.
     */
    public companion object {

        /**
         * Request Code that will be performed while starting the auth,
         * therefore reaching onActivityResult.
         * This is known like the Auth Flow result that indicates that
         * the user has logged in correctly.
         */
        public const val RC_AUTH: Int = 34

        /**
         * Request Code that will be performed while starting the migration flow,
         * therefore reaching onActivityResult.
         */
        public const val RC_MIGRATION: Int = 35
    }
}

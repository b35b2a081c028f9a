/*
 * Persists the AppAuth authorization state, an MFA key id and the last login migration trial info
 * in one private SharedPreferences file named "auth". AuthState is stored through its own JSON
 * serialization, while the migration info goes through Gson. Reads fall back to a fresh AuthState,
 * or to null for the other values, when nothing is stored or the JSON cannot be parsed. Writes use
 * apply(), so they reach disk in the background but later reads in the same process already see
 * them.
 */
package com.fenvevo.identity.auth.data.storage

import logging.d
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.fenvevo.identity.auth.helper.FreshAuthStateProvider
import com.fenvevo.migration.MigrationTrialInfo
import javax.inject.Inject
import net.openid.appauth.AuthState
import org.json.JSONException

class IdentityPrefManager @Inject constructor(
    context: Context,
    private val freshAuthStateProvider: FreshAuthStateProvider,
    private val gson: Gson
) : IdentityStorage {

    /**
     * Opened once per instance; every key in the companion object lives in this one file.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        PREFERENCES_NAME,
        Context.MODE_PRIVATE
    )

    override fun getAuthState(): AuthState {
        d("getAuthState() called")
        // A missing key returns a fresh state rather than null, so callers of this method never
        // receive null.
        val savedAuthStateJson = sharedPreferences.getString(PREFERENCE_AUTH_STATE_JSON, null) ?: return freshAuthStateProvider.freshAuthState

        try {
            return AuthState.jsonDeserialize(savedAuthStateJson)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return freshAuthStateProvider.freshAuthState
    }

    override fun setAuthState(state: AuthState?) {
        d("setAuthState() called with: state = [$state]")
        // Passing null writes a serialized fresh state instead of removing the key, so a later
        // getAuthState reads that fresh state back.
        sharedPreferences.edit().putString(
            PREFERENCE_AUTH_STATE_JSON,
            (state ?: freshAuthStateProvider.freshAuthState).jsonSerializeString()
        ).apply()
    }

    override fun setKeyId(mfaKeyId: String) {
        sharedPreferences.edit().putString(PREFERENCE_MFA_KEY_ID, mfaKeyId).apply()
    }

    override fun getKeyId(): String? {
        d("getKeyId() called")
        return sharedPreferences.getString(PREFERENCE_MFA_KEY_ID, null)
    }

    override fun clearKeyId() {
        // After removal, getKeyId returns null.
        sharedPreferences.edit().remove(PREFERENCE_MFA_KEY_ID).apply()
    }

    override fun setLastLoginMigrationTrialInfo(info: MigrationTrialInfo?) {
        // Null removes the entry, unlike setAuthState, which writes a fresh value.
        if (info == null) {
            sharedPreferences.edit().remove(PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON).apply()
        } else {
            val json = gson.toJson(info)
            sharedPreferences.edit().putString(PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON, json)
                .apply()
        }
    }

    override fun getLastLoginMigrationTrialInfo(): MigrationTrialInfo? {
        d("getLastLoginMigrationTrialInfo() called")
        val hintJson = sharedPreferences.getString(PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON, null)
        return try {
            // When nothing is stored, hintJson is null and Gson returns null for a null string, so
            // only malformed JSON reaches the catch.
            gson.fromJson(hintJson, MigrationTrialInfo::class.java)
        } catch (_: JsonSyntaxException) {
            null
        }
    }

    companion object {

        /**
         * These keys are the on-disk format; renaming any of them makes values saved under the old
         * name unreadable.
         */
        private const val PREFERENCES_NAME = "auth"
        private const val PREFERENCE_AUTH_STATE_JSON = "authStateJson"
        private const val PREFERENCE_MFA_KEY_ID = "mfaKeyId"
        private const val PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON =
            "loginMigrationTrialInfoJson"
    }
}

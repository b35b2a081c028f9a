/*
 * Provides two independent reset entry points for the reader session: clearState resets in-memory
 * objects (affiliate data, the order pad, the reader core and RPC response listeners), and logout
 * removes stored login data. Neither method calls the other, and clearState touches no credentials
 * or preferences. logout chooses one of two credential-clearing paths from the auth-login toggle.
 * It then clears the country, the last merchant code and the activation code on both paths.
 */
package com.fenvevo.merchant.reader.util

import com.fenvevo.identity.auth.manager.AuthManager
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.identitylib.network.rpcActions.rpcActionLogout
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.AffiliateModel
import com.fenvevo.merchant.reader.models.OrderModel
import com.fenvevo.merchant.reader.network.rpcReaderManager

import java.util.Objects

import javax.inject.Inject

class LogoutReaderUtils @Inject constructor(
    private val identityModel: IdentityModel,
    private val identityAuthLoginToggle: IdentityAuthLoginToggle,
    private val readerPreferencesManager: ReaderPreferencesManager,
    private val identityPreferencesManager: IdentityPreferencesManager,
    private val authManager: AuthManager,
    private val affiliateModel: AffiliateModel,
    private val rpcReaderManager: rpcReaderManager,
    private val readerCoreManager: ReaderCoreManager,
) {
    /**
     * Only runtime objects are reset here. Stored credentials, country and activation code are
     * left in place; they are cleared only by logout.
     */
    fun clearState() {
        affiliateModel.reset()
        OrderModel.Instance().clearOrderPad()
        readerCoreManager.reset()
        rpcReaderManager.clearResponseListeners()
    }

    /**
     * Clears all credentials stored in the AuthManager
     */
    private fun clearAuthLoginCredentials(identityModel: IdentityModel) {
        Objects.toString(identityModel)
        // The logged-in-with-auth flag is reset on the model before the AuthManager store is
        // emptied, so both records end up signed out.
        identityModel.setIsLoggedInWithAuth(false)
        authManager.clear()
    }


    /**
     * Clears the access token stored in the IdentityModel (posting a logout action
     * if there is one) and the stored password
     */
    private fun clearOldLoginCredentials(identityModel: IdentityModel) {
        Objects.toString(identityModel)

        val accessToken = identityModel.accessToken

        // The logout action is posted only when a token exists, and while the model still holds
        // it. With no token, no network action is sent.
        if (accessToken != null) {
            rpcReaderManager.postAction(rpcActionLogout())
            identityModel.clearAccessToken()
        }

        // The stored password is cleared on this path even when there was no access token.
        identityPreferencesManager.setPassword(null)
    }

    /**
     * Clears the login credentials, the stored country, the last merchant code and the activation code
     */
    fun logout() {
        // The toggle is read at logout time and only one branch runs. Credentials held in the
        // other store are not cleared by this call.
        if (identityAuthLoginToggle.isEnabled) {
            clearAuthLoginCredentials(identityModel)
        } else {
            clearOldLoginCredentials(identityModel)
        }
        // These preference resets run after either credential branch.
        identityPreferencesManager.country = null

        identityPreferencesManager.lastLoggedInMerchantCode = null

        readerPreferencesManager.activationCode = null
    }
}

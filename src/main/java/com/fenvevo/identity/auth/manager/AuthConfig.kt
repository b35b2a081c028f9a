/*
 * Supplies the OAuth client id and redirect URI that AppAuthManager puts into every authorization
 * request. The client id is chosen from a ConfigProvider flag. The redirect URI is built from the
 * app's package name.
 */
package com.fenvevo.identity.auth.manager

import android.content.Context
import android.net.Uri
import com.fenvevo.base.common.config.ConfigProvider
import javax.inject.Inject

public class AuthConfig @Inject constructor(
    private val context: Context,
    private val configProvider: ConfigProvider
) {

    /**
     * The client id is fixed once at construction, so a later change to isRegisterApp has no
     * effect on this instance.
     */
    @Suppress("DEPRECATION")
    public val clientId: String = if (configProvider.isRegisterApp) {
        REGISTER_APP_CLIENT_ID
    } else {
        MERCHANT_APP_CLIENT_ID
    }

    public fun getRedirectUri(): Uri {
        return context.packageName.let { appPackageId ->
            Uri.parse("$appPackageId://auth-callback")
        }
    }

    private companion object {
        @Deprecated("")
        const val REGISTER_APP_CLIENT_ID = "android_register_app"

        @Deprecated("")
        const val MERCHANT_APP_CLIENT_ID = "android_merchant_app"
    }
}

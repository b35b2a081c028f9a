/*
 * Retrofit endpoint that posts credentials for a pre-auth hint. The raw Response is returned so
 * the caller can inspect both status and body.
 */
package com.fenvevo.identity.auth.data.migration

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface LoginMigrationHintApi {
    @POST("/api/v1/compat/preauth")
    suspend fun requestAuthenticationHint(
        @Header("Authorization") token: String,
        @Body preAuthRequest: PreAuthRequest,
    ): Response<PreAuthResponse>
}

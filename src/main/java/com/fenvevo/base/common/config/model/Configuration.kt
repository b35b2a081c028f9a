/*
 * Holds an access token, environment URL and optional merchant code.
 */
package com.fenvevo.base.common.config.model

data class Configuration(val accessToken: String, val environmentUrl: String, val merchantCode: String?)

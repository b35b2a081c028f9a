package com.fenvevo.base.analytics.observability

/**
 * Sets the user identifier that crash reports carry.
 */
interface FirebaseWrapper {
    fun setUserIdentifier(userIdentifier: String)
}

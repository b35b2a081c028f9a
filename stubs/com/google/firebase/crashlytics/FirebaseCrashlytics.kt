// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no registry here serves.
package com.google.firebase.crashlytics

/**
 * Keeps what the app reports in memory instead of sending it to Firebase: the breadcrumb log
 * lines, the recorded exceptions and the custom keys.
 */
class FirebaseCrashlytics private constructor() {
    val logs: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    val exceptions: MutableList<Throwable> = java.util.Collections.synchronizedList(mutableListOf())
    val customKeys: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    @Volatile
    var collectionEnabled: Boolean = false
        private set

    /** Like Crashlytics' own log buffer, only the latest lines are kept. */
    fun log(message: String) {
        synchronized(logs) {
            logs.add(message)
            if (logs.size > 200) logs.removeAt(0)
        }
    }

    fun recordException(throwable: Throwable) {
        exceptions.add(throwable)
    }

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    fun setCustomKey(key: String, value: Boolean) = setCustomKey(key, value.toString())

    fun setCustomKey(key: String, value: Int) = setCustomKey(key, value.toString())

    @Volatile
    var userIdentifier: String? = null

    fun setUserId(identifier: String) { userIdentifier = identifier }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}

/*
 * Builds a string map of tags that describes a mobile login attempt. Boolean values become "true"
 * or "false", and login_version is "app_auth" or "cube". A null country code falls back to the
 * default locale's country. Without a throwable, both error tags are "n/a".
 */
package com.fenvevo.base.analytics.monitoring

import java.util.Locale
import javax.inject.Inject

open class PythiaTagsHelper @Inject constructor() {

  fun createMobileLoginStepTags(
    isLoggedIn: Boolean,
    loginStep: String,
    countryCode: String?,
    mobileLoggedInStatus: Boolean,
    appAuthLogin: Boolean,
    throwable: Throwable? = null,
  ): Map<String, String> {
    return HashMap<String, String>().apply {
      put("login_version", if (appAuthLogin) "app_auth" else "cube")
      put("failed_step", loginStep)
      put("auto_login", if (isLoggedIn) "true" else "false")
      put("country_code", countryCode ?: Locale.getDefault().country)
      put("success", if (mobileLoggedInStatus) "true" else "false")

      // Class.toString adds a "class " prefix, so the value reads like "class
      // java.lang.IllegalStateException".
      put("error_domain", throwable?.let { throwable::class.java.toString() } ?: "n/a")
      // This records the throwable's cause, not the throwable itself, so it is "n/a" when there is
      // no cause.
      put("error_reason", throwable?.cause?.toString() ?: "n/a")
    };
  }
}

/*
 * Names the analytics events for the login and sign-up screens and sends each through a supplied
 * AnalyticsTracker. Clicks and completions are separate events, for example sign_up_clicked versus
 * sign_up.
 */
package com.fenvevo.merchant.reader.identitylib.tracking;

import core.kit.services.AnalyticsTracker;

public class LoginScreenTracking {
  public static final String EVENT_LOGIN_CLICKED = "login_clicked";
  public static final String EVENT_LOGIN_SUCCESS = "login";

  public static final String EVENT_SIGNUP_CLICKED = "sign_up_clicked";
  public static final String EVENT_SIGNUP_SUCCESS = "sign_up";

  public static void trackLoginClicked(AnalyticsTracker analyticsTracker) {
    // null is passed as the properties argument, so no attributes accompany any of these events.
    analyticsTracker.trackEvent(EVENT_LOGIN_CLICKED, null);
  }

  public static void trackLoginSuccess(AnalyticsTracker analyticsTracker) {
    analyticsTracker.trackEvent(EVENT_LOGIN_SUCCESS, null);
  }

  public static void trackSignupClicked(AnalyticsTracker analyticsTracker) {
    analyticsTracker.trackEvent(EVENT_SIGNUP_CLICKED, null);
  }

  public static void trackSignupSuccess(AnalyticsTracker analyticsTracker) {
    analyticsTracker.trackEvent(EVENT_SIGNUP_SUCCESS, null);
  }
}

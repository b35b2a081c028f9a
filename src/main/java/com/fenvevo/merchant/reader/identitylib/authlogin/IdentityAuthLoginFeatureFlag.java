/*
 * Decides whether the auth-login feature is on: it is off when running as the SDK or the register
 * app, off for release builds, and otherwise needs both a local feature switch and the remote
 * "login_2_0" flag.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.util.FeatureUtils;
import com.fenvevo.merchant.reader.util.StringUtils;

import core.kit.services.RemoteConfiguration;

import javax.inject.Inject;

public class IdentityAuthLoginFeatureFlag {
  /**
   * Filled by ReaderModuleCoreState.inject in the constructor, so it is set before isEnabled can
   * run.
   */
  @Inject
  public RemoteConfiguration mRemoteConfiguration;

  @Inject
  public IdentityAuthLoginFeatureFlag() {
    ReaderModuleCoreState.Instance().inject(this);
  }

  public boolean isEnabled() {
    if (ReaderModuleCoreState.Instance().isSDK() || ReaderModuleCoreState.Instance().isRegisterApp()) {
      return false;
    }

    if (isReleaseBuild()) {
      return false;
    }

    // Both flags must hold; && skips the remote lookup when the local feature switch is off.
    return FeatureUtils.isFeatureEnabled("sumup_reader_module_auth_login")
        && mRemoteConfiguration.cachedBoolForIdentifier("login_2_0");
  }

  private boolean isReleaseBuild() {
    return StringUtils.equalsIgnoreCase("release", "release");
  }
}

/*
 * Builds LogoutReaderUtils objects from eight collaborators: identity model, login toggle, reader
 * and identity preferences, authentication, affiliate data, rpcReaderManager and
 * ReaderCoreManager. The constructor, or create, stores one provider per collaborator. get
 * resolves all eight and passes them to newInstance, which forwards them to the LogoutReaderUtils
 * constructor. The same parameter order is used in the constructor, create, newInstance and the
 * LogoutReaderUtils call, and all four must stay aligned when a collaborator is added or removed.
 */
package com.fenvevo.merchant.reader.util;

import com.fenvevo.identity.auth.manager.AuthManager;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.network.rpcReaderManager;

import inject.Provider;

public final class LogoutReaderUtils_Factory implements Provider {
  /**
   * Providers are kept rather than values so that each get pulls current instances, and none is
   * resolved until get runs.
   */
  private final Provider<IdentityModel> identityModelProvider;

  private final Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;

  private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

  private final Provider<IdentityPreferencesManager> identityPreferencesManagerProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<AffiliateModel> affiliateModelProvider;

  private final Provider<rpcReaderManager> rpcReaderManagerProvider;

  private final Provider<ReaderCoreManager> readerCoreManagerProvider;

  /**
   * Only stores the providers, so no collaborator is created or touched while the factory is
   * built.
   */
  public LogoutReaderUtils_Factory(Provider<IdentityModel> identityModelProvider,
      Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<AffiliateModel> affiliateModelProvider,
      Provider<rpcReaderManager> rpcReaderManagerProvider,
      Provider<ReaderCoreManager> readerCoreManagerProvider) {
    this.identityModelProvider = identityModelProvider;
    this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
    this.authManagerProvider = authManagerProvider;
    this.affiliateModelProvider = affiliateModelProvider;
    this.rpcReaderManagerProvider = rpcReaderManagerProvider;
    this.readerCoreManagerProvider = readerCoreManagerProvider;
  }

  @Override
  public LogoutReaderUtils get() {
    // Java evaluates these arguments left to right, so the providers are called in declaration
    // order, and a provider that throws stops the call before any LogoutReaderUtils is built.
    return newInstance(identityModelProvider.get(), identityAuthLoginToggleProvider.get(), readerPreferencesManagerProvider.get(), identityPreferencesManagerProvider.get(), authManagerProvider.get(), affiliateModelProvider.get(), rpcReaderManagerProvider.get(), readerCoreManagerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static LogoutReaderUtils_Factory create(Provider<IdentityModel> identityModelProvider,
      Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider,
      Provider<ReaderPreferencesManager> readerPreferencesManagerProvider,
      Provider<IdentityPreferencesManager> identityPreferencesManagerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<AffiliateModel> affiliateModelProvider,
      Provider<rpcReaderManager> rpcReaderManagerProvider,
      Provider<ReaderCoreManager> readerCoreManagerProvider) {
    return new LogoutReaderUtils_Factory(identityModelProvider, identityAuthLoginToggleProvider, readerPreferencesManagerProvider, identityPreferencesManagerProvider, authManagerProvider, affiliateModelProvider, rpcReaderManagerProvider, readerCoreManagerProvider);
  }

  /**
   * Lets callers that already hold all eight collaborators build LogoutReaderUtils without
   * providers, and get delegates here so both paths construct it the same way.
   */
  public static LogoutReaderUtils newInstance(IdentityModel identityModel,
      IdentityAuthLoginToggle identityAuthLoginToggle,
      ReaderPreferencesManager readerPreferencesManager,
      IdentityPreferencesManager identityPreferencesManager, AuthManager authManager,
      AffiliateModel affiliateModel, rpcReaderManager rpcReaderManager,
      ReaderCoreManager readerCoreManager) {
    return new LogoutReaderUtils(identityModel, identityAuthLoginToggle, readerPreferencesManager, identityPreferencesManager, authManager, affiliateModel, rpcReaderManager, readerCoreManager);
  }
}

/*
 * Builds the reader SDK's object graph from one Context and hands its parts out. The Factory
 * checks the Context and constructs the component, and the constructor runs initialize to fill one
 * provider field per shared dependency. Each field holds a SwitchingProvider carrying a numeric
 * id, most of them wrapped by b_2.b. SwitchingProvider.get() switches on that id to construct the
 * matching object, taking that object's own dependencies back out of the component's fields and
 * private builder methods. The private builders construct a new object on every call, while the
 * public inject overloads and getters hand the results to activities, fragments, adapters and
 * outside callers.
 */
package com.fenvevo.merchant.reader.di.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbManager;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;
import com.fenvevo.base.analytics.observability.FirebaseWrapper;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.common.affiliate.AffiliateHelper;
import com.fenvevo.base.common.config.AppConfigProvider;
import com.fenvevo.base.common.config.BuildConfiguration;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.LoginStateProvider;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.di.HiltBaseCommonModule_Companion_ProvideContextFactory;
import com.fenvevo.base.common.di.HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory;
import com.fenvevo.base.common.featureflag.FeatureFlagPreferenceManager;
import com.fenvevo.base.common.featureflag.FeatureFlagProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.location.LocationServicesHealthTracker;
import com.fenvevo.base.common.permission.AppPermissionSettings;
import com.fenvevo.base.common.permission.PermissionDialogHelper;
import com.fenvevo.base.common.permission.PermissionManager;
import com.fenvevo.base.common.permission.PermissionPreferenceStorage;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.base.common.storage.PreferenceStorageBuilder;
import com.fenvevo.base.common.token.AccessTokenChecker;
import com.fenvevo.base.common.token.ExpiredTokenHandler;
import com.fenvevo.base.common.util.OSUtils;
import com.fenvevo.base.common.util.UrlUtils;
import com.fenvevo.base.common.util.WebUtil;
import com.fenvevo.base.network.di.HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory;
import com.fenvevo.base.network.helper.BypassSSLHelper;
import com.fenvevo.identity.auth.manager.AuthManager;
import com.fenvevo.identity.auth.token.TokenProvider;
import com.fenvevo.merchant.reader.ReaderEventBusWrapper;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.ReaderModuleCoreState_MembersInjector;
import com.fenvevo.merchant.reader.TipOnCardReaderHelper;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptFeatureFlag;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsActivity;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsActivity_MembersInjector;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsViewModel;
import com.fenvevo.merchant.reader.autoreceipt.StopAutoReceiptsNotificationModal;
import com.fenvevo.merchant.reader.autoreceipt.StopAutoReceiptsNotificationModal_MembersInjector;
import com.fenvevo.merchant.reader.bluetooth.SumUpBtSmartScanner;
import com.fenvevo.merchant.reader.bluetooth.SumUpBtSmartScanner_MembersInjector;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.controllers.CardReaderBTSmartDiscoveryController;
import com.fenvevo.merchant.reader.controllers.CardReaderFirmwareUpdateController;
import com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController;
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController;
import com.fenvevo.merchant.reader.controllers.EmvCardReaderController;
import com.fenvevo.merchant.reader.controllers.FirmwareDownloadController;
import com.fenvevo.merchant.reader.controllers.PaymentController;
import com.fenvevo.merchant.reader.controllers.SoloPrinterController;
import com.fenvevo.merchant.reader.controllers.UsbDiscoveryController;
import com.fenvevo.merchant.reader.controllers.usecase.GetIsSoloPrinterConnectedUseCase;
import com.fenvevo.merchant.reader.controllers.usecase.PrintWithSoloPrinterUseCase;
import com.fenvevo.merchant.reader.controllers.usecase.WakeupCardReaderUseCase;
import com.fenvevo.merchant.reader.di.dagger.modules.DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory;
import com.fenvevo.merchant.reader.di.dagger.modules.DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory;
import com.fenvevo.merchant.reader.di.hilt.HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory;
import com.fenvevo.merchant.reader.di.hilt.HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory;
import com.fenvevo.merchant.reader.di.hilt.HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory;
import com.fenvevo.merchant.reader.di.hilt.HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper;
import com.fenvevo.merchant.reader.helpers.EndpointResolver;
import com.fenvevo.merchant.reader.helpers.MergedCheckoutFeatureFlag;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.authlogin.LoginViewModel;
import com.fenvevo.merchant.reader.identitylib.helpers.AccessTokenHelper;
import com.fenvevo.merchant.reader.identitylib.helpers.ExpiredTokenCallback;
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;
import com.fenvevo.merchant.reader.identitylib.helpers.UserLoginStateProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.managers.PaxStoneMigrationPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker;
import com.fenvevo.merchant.reader.identitylib.observability.RegisterSerialNumberTracking;
import com.fenvevo.merchant.reader.identitylib.stub.StubAuthManager;
import com.fenvevo.merchant.reader.identitylib.stub.StubIdentityObservabilityLogger;
import com.fenvevo.merchant.reader.identitylib.stub.StubLoginFlowTracker;
import com.fenvevo.merchant.reader.identitylib.stub.StubMigrationRepository;
import com.fenvevo.merchant.reader.identitylib.stub.StubTokenProvider;
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity;
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity_MembersInjector;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity_MembersInjector;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginViewModel;
import com.fenvevo.merchant.reader.identitylib.util.Utils;
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcHttpReaderClient;
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcReaderClient;
import com.fenvevo.merchant.reader.jsonRpcUtilities.jsonEnvelope_MembersInjector;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLoggerStub;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.monitoring.reader.stub.ReaderObservabilityAdapterStub;
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction;
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction_MembersInjector;
import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.merchant.reader.network.rpcReaderManager_Factory;
import com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase;
import com.fenvevo.merchant.reader.platform.NotificationPermissionSDK;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter_Factory;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter_MembersInjector;
import com.fenvevo.merchant.reader.presenter.ReceiptPresenter;
import com.fenvevo.merchant.reader.tracking.ReaderCheckoutTracking;
import com.fenvevo.merchant.reader.tracking.stub.AnalyticsTrackerStub;
import com.fenvevo.merchant.reader.tracking.stub.CrashTrackerStub;
import com.fenvevo.merchant.reader.tracking.stub.FirebaseWrapperStub;
import com.fenvevo.merchant.reader.tracking.stub.OtelOkhttpFactoryStub;
import com.fenvevo.merchant.reader.tracking.stub.PythiaMonitoringLoggerStub;
import com.fenvevo.merchant.reader.tracking.stub.RemoteConfigurationStub;
import com.fenvevo.merchant.reader.tracking.stub.RemoteConfigurationStub_Factory;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingPresenter;
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity;
import com.fenvevo.merchant.reader.troubleshooting.model.BtTroubleshootingModel;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetHomeFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetHomeFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingActivity;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingActivity_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.GarneTecBtToggleFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.GarneTecBtToggleFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothResetInstructionsUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothSetupInstructionsUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtConnectionFailureUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtResetOptionUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderNotFoundUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderSelectionIconUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetTroubleshootedReaderArrayByCountryUseCase;
import com.fenvevo.merchant.reader.ui.CardIconUpdater;
import com.fenvevo.merchant.reader.ui.CardIconUpdater_MembersInjector;
import com.fenvevo.merchant.reader.ui.FeatureSettingsUpdateHandler;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity_MembersInjector;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPaymentAPIDrivenPageActivity;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPaymentAPIDrivenPageActivity_MembersInjector;
import com.fenvevo.merchant.reader.ui.activities.CardReaderSetupActivity;
import com.fenvevo.merchant.reader.ui.activities.CardReaderSetupActivity_MembersInjector;
import com.fenvevo.merchant.reader.ui.activities.PaymentSettingsActivity;
import com.fenvevo.merchant.reader.ui.adapters.ListSelectionAdapter;
import com.fenvevo.merchant.reader.ui.adapters.ListSelectionAdapter_ViewHolder_MembersInjector;
import com.fenvevo.merchant.reader.ui.adapters.PaymentSettingAdapter;
import com.fenvevo.merchant.reader.ui.adapters.PaymentSettingAdapter_MembersInjector;
import com.fenvevo.merchant.reader.ui.animations.CheckoutAnimationController;
import com.fenvevo.merchant.reader.ui.fragments.CardReaderPaymentFragment;
import com.fenvevo.merchant.reader.ui.fragments.CardReaderPaymentFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.ListSelectionFragment;
import com.fenvevo.merchant.reader.ui.fragments.ListSelectionFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.ManualEntryFragment;
import com.fenvevo.merchant.reader.ui.fragments.ManualEntryFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PaymentSettingsFragment;
import com.fenvevo.merchant.reader.ui.fragments.PaymentSettingsFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.GarneTecBtMoreHelpFragment;
import com.fenvevo.merchant.reader.ui.fragments.GarneTecBtMoreHelpFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.GarneTecErrorFragment;
import com.fenvevo.merchant.reader.ui.fragments.GarneTecErrorFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.GarneTecFirmwareUploadFailedFragment;
import com.fenvevo.merchant.reader.ui.fragments.GarneTecFirmwareUploadFailedFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.GarneTecFirmwareUploadOngoingFragment;
import com.fenvevo.merchant.reader.ui.fragments.GarneTecFirmwareUploadOngoingFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.GarneTecOverlayPageFragment;
import com.fenvevo.merchant.reader.ui.fragments.GarneTecOverlayPageFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.ReadCardFragment;
import com.fenvevo.merchant.reader.ui.fragments.ReadCardFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.SignatureFragment;
import com.fenvevo.merchant.reader.ui.fragments.SignatureFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.TxFailedFragment;
import com.fenvevo.merchant.reader.ui.fragments.TxFailedFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment;
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragmentTempViewModel;
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.mapper.CardReaderTileMapper;
import com.fenvevo.merchant.reader.ui.mapper.MerchantActivationCodeMapper;
import com.fenvevo.merchant.reader.ui.mapper.ToggleHeaderMapper;
import com.fenvevo.merchant.reader.ui.views.ClearableAutoCompleteTextView;
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase;
import com.fenvevo.merchant.reader.usecase.GetCardReaderPageIconUseCase;
import com.fenvevo.merchant.reader.usecase.GetCardReaderSetupActivityIntentUseCase;
import com.fenvevo.merchant.reader.usecase.GetMobileDeviceTypeUseCase;
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase;
import com.fenvevo.merchant.reader.util.LogoutReaderUtils;
import com.fenvevo.merchant.reader.util.NetworkUtils;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;
import com.fenvevo.merchant.reader.viewmodels.CardReaderPageViewModel;
import com.fenvevo.migration.MigrationTrialHelper;
import com.fenvevo.migration.MigrationTrialRepository;
import com.fenvevo.receipts.core.ReceiptsService;

import java.util.Objects;

import g7.d;

import okhttp3.OkHttpClient;

import t9.b_2;

import va.a_2;

/**
 * All state is the Context plus the provider fields below. In the shown code these fields are
 * assigned only inside initialize, once per component, and never reassigned afterwards.
 */
public final class DaggerReaderSDKSingletonComponent implements ReaderSDKSingletonComponent {
  /**
   * Self reference given to every SwitchingProvider made in initialize. A provider's get() uses it
   * to reach this component's fields and private builder methods; because it is simply this, it
   * can be handed out while the constructor is still running.
   */
  private final DaggerReaderSDKSingletonComponent readerSDKSingletonComponent = this;

  /**
   * The raw Context passed to create. Some paths pass it straight to factories instead of going
   * through provideContextProvider: sharedPreferences(), deviceUuidFactory() and ids 15, 19 and
   * 22.
   */
  private final Context context;

  /**
   * Id 2. The AppConfigProvider constructor in id 1 reads it, so the whole config binding rests on
   * this build configuration.
   */
  private a_2<BuildConfiguration> provideBuildConfigurationProvider;

  /**
   * Holds the unwrapped SwitchingProvider of id 1. bindConfigProvider wraps this same object with
   * b_2.b, and that wrapped field is the one every builder reads.
   */
  private a_2<AppConfigProvider> appConfigProvider;

  /**
   * Read by most builders and cases. Every ConfigProvider obtained through it comes from id 1, an
   * AppConfigProvider built over the build configuration of id 2.
   */
  private a_2<ConfigProvider> bindConfigProvider;

  /**
   * Id 3. Built from sharedPreferences() and read by the identity model, the login toggle, the
   * token helper, logout utilities and LoginActivity.
   */
  private a_2<IdentityPreferencesManager> identityPreferencesManagerProvider;

  /**
   * Id 5, built with no arguments. readerOSUtils() wraps it, so AffiliateModel (id 4) depends on
   * it indirectly.
   */
  private a_2<ReaderConfigurationModel> readerConfigurationModelProvider;

  /**
   * Id 4. The AffiliateModel receives a fresh ReaderOSUtils, which in turn reads
   * readerConfigurationModelProvider.
   */
  private a_2<AffiliateModel> affiliateModelProvider;

  /**
   * AuthManager binding whose SwitchingProvider is id 6, so consumers typed against AuthManager
   * receive a StubAuthManager.
   */
  private a_2<AuthManager> bindAuthManagerProvider;

  /**
   * Id 0. Read by more builders than almost any other field, including the device information of
   * id 15 and, through it, the JSON-RPC client of id 10.
   */
  private a_2<IdentityModel> identityModelProvider;

  /**
   * RemoteConfig binding filled by RemoteConfigurationStub (id 7). It is read by the token helper,
   * presenters, the SSO view model factory, the checkout feature flag and the auto receipt flag.
   */
  private a_2<RemoteConfig> bindRemoteConfigProvider;

  /**
   * TokenProvider binding filled by StubTokenProvider (id 9). Id 8 receives this field itself
   * rather than its value; id 39 calls get() on it.
   */
  private a_2<TokenProvider> bindTokenProvider;

  /**
   * Analytics binding filled by AnalyticsTrackerStub (id 11). Most trackers, presenters and
   * controllers take it.
   */
  private a_2<Analytics> bindAnalyticsProvider;

  /**
   * Observability binding filled by ReaderObservabilityAdapterStub (id 12).
   */
  private a_2<ReaderObservabilityAdapterApi> bindReaderObservabilityAdapterStubProvider;

  /**
   * JSON-RPC logger binding filled by JsonRpcLoggerStub (id 13). Only the HTTP reader client of id
   * 10 reads it.
   */
  private a_2<JsonRpcLogger> bindJsonRpcLoggerStubProvider;

  /**
   * Id 14. Read by the HTTP reader client, NetworkUtils, the consent use case (id 31), the
   * receipts service (id 39) and the image loader (id 44), and returned by okHttpClient().
   */
  private a_2<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Id 15. Building it reads the identity model, so the first device information request also
   * constructs the identity model if it is not yet built.
   */
  private a_2<DeviceInformation> provideDeviceInformationProvider;

  /**
   * JsonRpcReaderClient binding filled by JsonRpcHttpReaderClient (id 10). Only the
   * rpcReaderManager of id 8 reads it.
   */
  private a_2<JsonRpcReaderClient> bindJsonRpcReaderClientProvider;

  /**
   * Id 16. Read by id 8, expiredTokenCallback(), the login activities, TxFailedFragment and
   * getLoginIntentProvider().
   */
  private a_2<LoginIntentProvider> loginIntentProvider;

  /**
   * Id 8. Read by controllers, presenters, login screens and several fragments.
   */
  private a_2<rpcReaderManager> rpcReaderManagerProvider;

  /**
   * Unwrapped SwitchingProvider of id 17. bindAffiliateHelperProvider wraps the same object.
   */
  private a_2<ReaderAffiliateHelper> readerAffiliateHelperProvider;

  /**
   * AffiliateHelper binding used by affiliateHelper(). Injected screens instead get a
   * ReaderAffiliateHelper built by the private readerAffiliateHelper() method.
   */
  private a_2<AffiliateHelper> bindAffiliateHelperProvider;

  /**
   * Id 19. It wraps the raw context through ProvideContextFactory.
   */
  private a_2<Context> provideContextProvider;

  /**
   * Id 20. Built from sharedPreferences() and the Context binding.
   */
  private a_2<ReaderPreferencesManager> readerPreferencesManagerProvider;

  /**
   * Id 21. Built from a fresh USB identifier, which needs UsbManager (id 22) and a fresh
   * FeatureUtils.
   */
  private a_2<CardReaderHelper> cardReaderHelperProvider;

  /**
   * Id 22. Built from the raw context.
   */
  private a_2<UsbManager> provideUsbManagerProvider;

  /**
   * Id 24. Only the PermissionManager of id 23 reads it.
   */
  private a_2<PermissionDialogHelper> permissionDialogHelperProvider;

  /**
   * Unwrapped SwitchingProvider of id 23. bindPermissionUtilsProvider wraps the same object.
   */
  private a_2<PermissionManager> permissionManagerProvider;

  /**
   * PermissionUtils binding filled by PermissionManager (id 23). It is read by ReaderCoreManager
   * and most screens that ask for permissions.
   */
  private a_2<PermissionUtils> bindPermissionUtilsProvider;

  /**
   * Id 25. Built from reader preferences and the identity model.
   */
  private a_2<TipOnCardReaderHelper> tipOnCardReaderHelperProvider;

  /**
   * Id 26. Only ReaderCoreManager (id 18) reads it.
   */
  private a_2<ReaderEventBusWrapper> readerEventBusWrapperProvider;

  /**
   * Id 18. Its construction reads twelve dependencies, so the first get() can build much of the
   * reader side of the graph.
   */
  private a_2<ReaderCoreManager> readerCoreManagerProvider;

  /**
   * Id 27. Built from the Context binding, the location health tracker (id 28) and config.
   */
  private a_2<LocationManager> provideLocationManagerProvider;

  /**
   * LoginFlowTracker binding filled by StubLoginFlowTracker (id 29).
   */
  private a_2<LoginFlowTracker> bindLoginFlowTrackerProvider;

  /**
   * Id 31. Built over the shared OkHttp binding.
   */
  private a_2<CancelConsentUnauthenticatedUseCase> cancelConsentUnauthenticatedUseCaseProvider;

  /**
   * Wrapper binding filled by FirebaseWrapperStub (id 32). Read by the SSO and login view model
   * factories.
   */
  private a_2<FirebaseWrapper> bindFirebaseWrapperProvider;

  /**
   * MigrationTrialRepository binding filled by StubMigrationRepository (id 33). Wrapped by
   * migrationTrialHelper().
   */
  private a_2<MigrationTrialRepository> bindMigrationTrialRepositoryProvider;

  /**
   * Id 34. Every BtTroubleshootingPresenter built by this component takes it.
   */
  private a_2<BtTroubleshootingModel> btTroubleshootingModelProvider;

  /**
   * Id 35. Read by the presenter, the setup and EMV controllers and the firmware update
   * controller.
   */
  private a_2<ReaderQualityIndicatorEventHandler> readerQualityIndicatorEventHandlerProvider;

  /**
   * Id 36. It needs a fresh MergedCheckoutFeatureFlag; networkUtils() reads it.
   */
  private a_2<EndpointResolver> endpointResolverProvider;

  /**
   * Id 38. Read by the payment flow controller (id 37), the EMV controller (id 45), the presenter
   * and the manual entry and signature fragments.
   */
  private a_2<PaymentController> paymentControllerProvider;

  /**
   * Id 39, the only provider field not wrapped by b_2.b. Every get() on it runs
   * provideReceiptService again. Id 37 receives this field itself, not a value.
   */
  private a_2<ReceiptsService> provideReceiptServiceProvider;

  /**
   * Id 37. The payment flow controller reads PaymentController (id 38) when built.
   */
  private a_2<CardReaderPaymentFlowController> cardReaderPaymentFlowControllerProvider;

  /**
   * Id 40, built with no arguments. Injected into the scanner, the setup activity and two
   * Bluetooth fragments.
   */
  private a_2<BluetoothStateChangeHelper> bluetoothStateChangeHelperProvider;

  /**
   * Id 42. Read by the setup controller (id 41) and the card reader presenter.
   */
  private a_2<CardReaderBTSmartDiscoveryController> cardReaderBTSmartDiscoveryControllerProvider;

  /**
   * Id 41. Only CardReaderSetupActivity is injected with it.
   */
  private a_2<CardReaderSetupController> cardReaderSetupControllerProvider;

  /**
   * Id 43, built with no arguments.
   */
  private a_2<CardReaderMetricsHelper> cardReaderMetricsHelperProvider;

  /**
   * Id 44, typed d. Its value goes into every mImageLoader injection in this component.
   */
  private a_2<d> provideImageLoaderProvider;

  /**
   * Id 45. Read by the presenter, both as a constructor argument and as an injected field.
   */
  private a_2<EmvCardReaderController> emvCardReaderControllerProvider;

  /**
   * Monitoring logger binding filled by PythiaMonitoringLoggerStub (id 46).
   */
  private a_2<PythiaMonitoringLogger> bindPythiaMonitoringLoggerProvider;

  /**
   * CrashTracker binding filled by CrashTrackerStub (id 47). Only TxSuccessFragment reads it.
   */
  private a_2<CrashTracker> bindCrashTrackerProvider;

  /**
   * Id 48. Only receiptPresenter() reads it.
   */
  private a_2<AutoReceiptFeatureFlag> autoReceiptFeatureFlagProvider;

  /**
   * Unwrapped id 11. The analytics binding wraps this same object.
   */
  private a_2<AnalyticsTrackerStub> analyticsTrackerStubProvider;

  /**
   * Unwrapped id 7, wrapped by bindRemoteConfigProvider.
   */
  private a_2<RemoteConfigurationStub> remoteConfigurationStubProvider;

  /**
   * Unwrapped id 9, wrapped by bindTokenProvider.
   */
  private a_2<StubTokenProvider> stubTokenProvider;

  /**
   * Unwrapped id 10, wrapped by bindJsonRpcReaderClientProvider.
   */
  private a_2<JsonRpcHttpReaderClient> jsonRpcHttpReaderClientProvider;

  /**
   * Unwrapped id 12, wrapped by the observability binding.
   */
  private a_2<ReaderObservabilityAdapterStub> readerObservabilityAdapterStubProvider;

  /**
   * Unwrapped id 13, wrapped by the JSON-RPC logger binding.
   */
  private a_2<JsonRpcLoggerStub> jsonRpcLoggerStubProvider;

  /**
   * Unwrapped id 32, wrapped by bindFirebaseWrapperProvider.
   */
  private a_2<FirebaseWrapperStub> firebaseWrapperStubProvider;

  /**
   * Unwrapped id 33, wrapped by bindMigrationTrialRepositoryProvider.
   */
  private a_2<StubMigrationRepository> stubMigrationRepositoryProvider;

  /**
   * Unwrapped id 6, wrapped by bindAuthManagerProvider.
   */
  private a_2<StubAuthManager> stubAuthManagerProvider;

  /**
   * Id 28. Built from the analytics binding and read by the location binding of id 27.
   */
  private a_2<LocationServicesHealthTracker> locationServicesHealthTrackerProvider;

  /**
   * Id 30. Only LoginActivity is injected with it.
   */
  private a_2<RegisterSerialNumberTracking> registerSerialNumberTrackingProvider;

  /**
   * Unwrapped id 29, wrapped by bindLoginFlowTrackerProvider.
   */
  private a_2<StubLoginFlowTracker> stubLoginFlowTrackerProvider;

  /**
   * Unwrapped id 46, wrapped by bindPythiaMonitoringLoggerProvider.
   */
  private a_2<PythiaMonitoringLoggerStub> pythiaMonitoringLoggerStubProvider;

  /**
   * Unwrapped id 47, wrapped by bindCrashTrackerProvider.
   */
  private a_2<CrashTrackerStub> crashTrackerStubProvider;

  /**
   * Private, so the only way in is Factory.create, which has already rejected a null Context.
   */
  private DaggerReaderSDKSingletonComponent(Context context) {
    // Stored before initialize. Ids 15, 19 and 22 and the sharedPreferences() and
    // deviceUuidFactory() builders read this field whenever they run.
    this.context = context;

    // When this returns every provider field is assigned. SwitchingProvider.get() relies on that,
    // because it dereferences those fields directly.
    initialize(context);
  }

  /**
   * New on each call, wrapping the config binding. Its only consumer is featureUtils().
   */
  private FeatureFlagProvider featureFlagProvider() {
    return new FeatureFlagProvider(bindConfigProvider.get());
  }

  /**
   * Builds from the Context binding and config. It is the bottom of the chain webUtil() →
   * urlUtils() → oSUtils().
   */
  private OSUtils oSUtils() {
    return new OSUtils(provideContextProvider.get(), bindConfigProvider.get());
  }

  /**
   * Each call also builds a new OSUtils. It is injected directly only into LoginActivity.
   */
  private UrlUtils urlUtils() {
    return new UrlUtils(oSUtils());
  }

  /**
   * Each call constructs three objects, WebUtil, UrlUtils and OSUtils. The three Bluetooth help
   * fragments each get their own chain.
   */
  private WebUtil webUtil() {
    return new WebUtil(urlUtils());
  }

  /**
   * Re-delegates to ProvideSharedPreferencesFactory with the raw context on every call. It is read
   * by ids 3 and 20 and by the feature flag and migration preference managers.
   */
  private SharedPreferences sharedPreferences() {
    return HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory.provideSharedPreferences(context);
  }

  /**
   * New on each call, with the Context binding, UsbManager (id 22) and a new FeatureUtils. It
   * feeds CardReaderHelper (id 21), the setup intent use case, USB discovery and the setup
   * activity.
   */
  private SoloUsbIdentifier soloUsbIdentifier() {
    return new SoloUsbIdentifier(provideContextProvider.get(), provideUsbManagerProvider.get(), featureUtils());
  }

  /**
   * New on each call, around the ReaderCoreManager binding. Only the printer connection use case
   * reads it.
   */
  private WakeupCardReaderUseCase wakeupCardReaderUseCase() {
    return new WakeupCardReaderUseCase(readerCoreManagerProvider.get());
  }

  /**
   * New each call, with its own BluetoothHelper and wakeup use case. soloPrinterController() calls
   * this once directly and once more through printWithSoloPrinterUseCase(), so one controller ends
   * up with two of these, both reading the same core manager and helper fields.
   */
  private GetIsSoloPrinterConnectedUseCase getIsSoloPrinterConnectedUseCase() {
    return new GetIsSoloPrinterConnectedUseCase(readerCoreManagerProvider.get(), readerPreferencesManagerProvider.get(), cardReaderHelperProvider.get(), bluetoothHelper(), wakeupCardReaderUseCase());
  }

  /**
   * Built from the raw context. Each IdentityModel built by id 0 gets its own factory.
   */
  private Utils.DeviceUuidFactory deviceUuidFactory() {
    return new Utils.DeviceUuidFactory(context);
  }

  /**
   * Combines the core manager binding with a second, newly built printer connection use case.
   */
  private PrintWithSoloPrinterUseCase printWithSoloPrinterUseCase() {
    return new PrintWithSoloPrinterUseCase(readerCoreManagerProvider.get(), getIsSoloPrinterConnectedUseCase());
  }

  /**
   * Built from the connection use case, the print use case and config. Its only caller is
   * txSuccessTempViewModelFactory().
   */
  private SoloPrinterController soloPrinterController() {
    return new SoloPrinterController(getIsSoloPrinterConnectedUseCase(), printWithSoloPrinterUseCase(), bindConfigProvider.get());
  }

  /**
   * Each TxSuccessFragment injection builds a new factory and, with it, a new printer controller
   * chain.
   */
  private TxSuccessFragmentTempViewModel.TxSuccessTempViewModelFactory txSuccessTempViewModelFactory(
      ) {
    return new TxSuccessFragmentTempViewModel.TxSuccessTempViewModelFactory(soloPrinterController());
  }

  /**
   * New each call from the Context binding. Only permissionPreferenceStorage() uses it.
   */
  private PreferenceStorageBuilder preferenceStorageBuilder() {
    return new PreferenceStorageBuilder(provideContextProvider.get());
  }

  /**
   * New each call. Only id 23 reads it, so the storage lives as long as that PermissionManager
   * holds it.
   */
  private PermissionPreferenceStorage permissionPreferenceStorage() {
    return new PermissionPreferenceStorage(preferenceStorageBuilder());
  }

  /**
   * New on every call from the Context binding and config. Many builders and injectors call it, so
   * each gets a separate BluetoothHelper; for example, one setup activity injection builds one
   * here and another inside its setup controller if id 41 is built then.
   */
  private BluetoothHelper bluetoothHelper() {
    return new BluetoothHelper(provideContextProvider.get(), bindConfigProvider.get());
  }

  /**
   * Reads config and a new FeatureUtils. Only id 14 calls it, once per OkHttp build.
   */
  private BypassSSLHelper bypassSSLHelper() {
    return new BypassSSLHelper(bindConfigProvider.get(), featureUtils());
  }

  /**
   * New each call. It combines remote config, identity preferences, a new
   * StubIdentityObservabilityLogger, a new login toggle and the rpcReaderManager binding.
   * accessTokenChecker() returns it.
   */
  private AccessTokenHelper accessTokenHelper() {
    return new AccessTokenHelper(bindRemoteConfigProvider.get(), identityPreferencesManagerProvider.get(), new StubIdentityObservabilityLogger(), identityAuthLoginToggle(), rpcReaderManagerProvider.get());
  }

  /**
   * New each call, around the login intent binding. Returned by expiredTokenHandler() as an
   * ExpiredTokenHandler.
   */
  private ExpiredTokenCallback expiredTokenCallback() {
    return new ExpiredTokenCallback(loginIntentProvider.get());
  }

  /**
   * New each call, around the identity model. Returned by loginStateProvider() as a
   * LoginStateProvider.
   */
  private UserLoginStateProvider userLoginStateProvider() {
    return new UserLoginStateProvider(identityModelProvider.get());
  }

  /**
   * Reads eight dependencies, so the first ReaderModuleCoreState injection also builds the rpc
   * manager (id 8) and core manager (id 18) if they are not yet built.
   */
  private LogoutReaderUtils logoutReaderUtils() {
    return new LogoutReaderUtils(identityModelProvider.get(), identityAuthLoginToggle(), readerPreferencesManagerProvider.get(), identityPreferencesManagerProvider.get(), bindAuthManagerProvider.get(), affiliateModelProvider.get(), rpcReaderManagerProvider.get(), readerCoreManagerProvider.get());
  }

  /**
   * New each call from the identity model. Five injectors and cardReaderTileHelper() use it.
   */
  private GetReaderMarketingNameUseCase getReaderMarketingNameUseCase() {
    return new GetReaderMarketingNameUseCase(identityModelProvider.get());
  }

  /**
   * New each call from the identity model. The connection failure and both instruction fragments
   * take it.
   */
  private GetBaseSupportUrlByCountryUseCase getBaseSupportUrlByCountryUseCase() {
    return new GetBaseSupportUrlByCountryUseCase(identityModelProvider.get());
  }

  /**
   * New on every call, with config, identity preferences, the affiliate model and a new
   * FeatureUtils. Trace for id 0: this builder reads id 3, then id 4 (which builds ReaderOSUtils
   * over id 5), and featureUtils() then builds SharedPreferences access plus a FeatureFlagProvider
   * over id 1, which reads id 2.
   */
  private IdentityAuthLoginToggle identityAuthLoginToggle() {
    return new IdentityAuthLoginToggle(bindConfigProvider.get(), identityPreferencesManagerProvider.get(), affiliateModelProvider.get(), featureUtils());
  }

  /**
   * New each call from config. Only the connection failure fragment takes it.
   */
  private GetMobileDeviceTypeUseCase getMobileDeviceTypeUseCase() {
    return new GetMobileDeviceTypeUseCase(bindConfigProvider.get());
  }

  private GetTroubleshootedReaderArrayByCountryUseCase getTroubleshootedReaderArrayByCountryUseCase(
      ) {
    // New each call from the identity model. Only ReaderSelectionFragment takes it.
    return new GetTroubleshootedReaderArrayByCountryUseCase(identityModelProvider.get());
  }

  /**
   * Wraps a new USB identifier. The card reader page activity, ReadCardFragment and
   * PaymentSettingsFragment each get their own.
   */
  private GetCardReaderSetupActivityIntentUseCase getCardReaderSetupActivityIntentUseCase() {
    return new GetCardReaderSetupActivityIntentUseCase(soloUsbIdentifier());
  }

  /**
   * New each call around the reader configuration model. It is used by AffiliateModel (id 4), USB
   * discovery and several fragments.
   */
  private ReaderOSUtils readerOSUtils() {
    return new ReaderOSUtils(readerConfigurationModelProvider.get());
  }

  /**
   * New each call from the endpoint resolver (id 36) and OkHttp (id 14). It is called by ids 37
   * and 38, firmwareDownloadController() and cardReaderFirmwareUpdateController().
   */
  private NetworkUtils networkUtils() {
    return new NetworkUtils(endpointResolverProvider.get(), provideOkHttpClientProvider.get());
  }

  /**
   * Takes a new NetworkUtils directly and another inside the new FirmwareDownloadController, so
   * each controller built here brings two NetworkUtils objects.
   */
  private CardReaderFirmwareUpdateController cardReaderFirmwareUpdateController() {
    return new CardReaderFirmwareUpdateController(readerQualityIndicatorEventHandlerProvider.get(), readerPreferencesManagerProvider.get(), cardReaderHelperProvider.get(), readerCoreManagerProvider.get(), rpcReaderManagerProvider.get(), networkUtils(), firmwareDownloadController());
  }

  /**
   * New each call, from six dependencies including the BtTroubleshootingModel of id 34. Each
   * injection that asks for a presenter gets a separate one.
   */
  private BtTroubleshootingPresenter btTroubleshootingPresenter() {
    return new BtTroubleshootingPresenter(readerConfigurationModelProvider.get(), readerPreferencesManagerProvider.get(), cardReaderHelperProvider.get(), bindAnalyticsProvider.get(), bindReaderObservabilityAdapterStubProvider.get(), btTroubleshootingModelProvider.get());
  }

  /**
   * New each call, wrapping a new SharedPreferences lookup.
   */
  private FeatureFlagPreferenceManager featureFlagPreferenceManager() {
    return new FeatureFlagPreferenceManager(sharedPreferences());
  }

  /**
   * Each call builds a firmware update controller (two NetworkUtils), a BluetoothHelper, a
   * GetCardReaderPageIconUseCase and a marketing name use case alongside five bindings.
   */
  private CardReaderTileHelper cardReaderTileHelper() {
    return new CardReaderTileHelper(readerCoreManagerProvider.get(), bluetoothHelper(), identityModelProvider.get(), cardReaderHelperProvider.get(), readerPreferencesManagerProvider.get(), cardReaderFirmwareUpdateController(), new GetCardReaderPageIconUseCase(), getReaderMarketingNameUseCase());
  }

  /**
   * Each call builds its own CardReaderTileHelper.
   */
  private ToggleHeaderMapper toggleHeaderMapper() {
    return new ToggleHeaderMapper(provideContextProvider.get(), cardReaderTileHelper(), readerConfigurationModelProvider.get());
  }

  /**
   * New each call, from the Context binding and reader preferences.
   */
  private MerchantActivationCodeMapper merchantActivationCodeMapper() {
    return new MerchantActivationCodeMapper(provideContextProvider.get(), readerPreferencesManagerProvider.get());
  }

  /**
   * Each call builds its own CardReaderTileHelper.
   */
  private CardReaderTileMapper cardReaderTileMapper() {
    return new CardReaderTileMapper(provideContextProvider.get(), cardReaderTileHelper(), readerPreferencesManagerProvider.get());
  }

  /**
   * One factory holds three separate CardReaderTileHelpers: one via cardReaderTileMapper(), one
   * via toggleHeaderMapper() and one passed directly. With two NetworkUtils per helper's firmware
   * controller, one call builds six NetworkUtils.
   */
  private CardReaderPageViewModel.CardReaderPageViewModelFactory cardReaderPageViewModelFactory(
      ) {
    return new CardReaderPageViewModel.CardReaderPageViewModelFactory(readerConfigurationModelProvider.get(), cardReaderTileMapper(), merchantActivationCodeMapper(), toggleHeaderMapper(), readerCoreManagerProvider.get(), cardReaderTileHelper());
  }

  /**
   * New each call. It pairs a preference manager over sharedPreferences() with a provider over
   * config. Reached from the USB identifier, the SSL helper and the login toggle.
   */
  private FeatureUtils featureUtils() {
    return new FeatureUtils(featureFlagPreferenceManager(), featureFlagProvider());
  }

  /**
   * New each call, from reader configuration and the rpc manager. Only the card reader page
   * activity takes it.
   */
  private FeatureSettingsUpdateHandler featureSettingsUpdateHandler() {
    return new FeatureSettingsUpdateHandler(readerConfigurationModelProvider.get(), rpcReaderManagerProvider.get());
  }

  /**
   * New each call, from sharedPreferences() and the identity model. LoginActivity and the SSO view
   * model factory take it.
   */
  private PaxStoneMigrationPreferencesManager paxStoneMigrationPreferencesManager() {
    return new PaxStoneMigrationPreferencesManager(sharedPreferences(), identityModelProvider.get());
  }

  /**
   * New each call. It reads the auto receipt flag (id 48) with affiliate, identity, observability,
   * analytics and config. Only TxSuccessFragment takes it.
   */
  private ReceiptPresenter receiptPresenter() {
    return new ReceiptPresenter(affiliateModelProvider.get(), identityModelProvider.get(), bindReaderObservabilityAdapterStubProvider.get(), autoReceiptFeatureFlagProvider.get(), bindAnalyticsProvider.get(), bindConfigProvider.get());
  }

  /**
   * New each call, with a new ReaderOSUtils and a new USB identifier. The presenter and the setup
   * controller (id 41) take it.
   */
  private UsbDiscoveryController usbDiscoveryController() {
    return new UsbDiscoveryController(readerOSUtils(), soloUsbIdentifier());
  }

  /**
   * Same two arguments as id 17, but a new object on each call. Injected screens get this
   * per-injection instance, while affiliateHelper() returns the id 17 binding.
   */
  private ReaderAffiliateHelper readerAffiliateHelper() {
    return new ReaderAffiliateHelper(bindConfigProvider.get(), affiliateModelProvider.get());
  }

  /**
   * New each call, from seven dependencies. The card reader presenter takes one in its constructor
   * and another through its members injector.
   */
  private ReaderCheckoutTracking readerCheckoutTracking() {
    return new ReaderCheckoutTracking(bindAnalyticsProvider.get(), bindReaderObservabilityAdapterStubProvider.get(), bindConfigProvider.get(), identityModelProvider.get(), readerCoreManagerProvider.get(), cardReaderHelperProvider.get(), readerPreferencesManagerProvider.get());
  }

  /**
   * Builds the presenter with 20 constructor arguments, then injectCardReaderPresenter sets 21
   * fields, one of them remote config, which is absent from the constructor. The private builders
   * called in both places build separate objects each time: BluetoothHelper, firmware update
   * controller, checkout tracking and USB discovery. Its only caller is the ReadCardFragment
   * injector.
   */
  private CardReaderPresenter cardReaderPresenter() {
    return injectCardReaderPresenter(CardReaderPresenter_Factory.newInstance(bluetoothHelper(), cardReaderBTSmartDiscoveryControllerProvider.get(), emvCardReaderControllerProvider.get(), cardReaderPaymentFlowControllerProvider.get(), paymentControllerProvider.get(), readerCoreManagerProvider.get(), cardReaderFirmwareUpdateController(), readerPreferencesManagerProvider.get(), bindReaderObservabilityAdapterStubProvider.get(), bindAnalyticsProvider.get(), cardReaderMetricsHelperProvider.get(), readerCheckoutTracking(), cardReaderHelperProvider.get(), provideLocationManagerProvider.get(), bindConfigProvider.get(), tipOnCardReaderHelperProvider.get(), readerQualityIndicatorEventHandlerProvider.get(), bindPythiaMonitoringLoggerProvider.get(), identityModelProvider.get(), usbDiscoveryController()));
  }

  /**
   * Built with 16 arguments on each call. It includes a new observability logger, migration
   * preferences manager and migration trial helper.
   */
  private SSOLoginViewModel.Factory sSOLoginViewModelFactory() {
    return new SSOLoginViewModel.Factory(bindAnalyticsProvider.get(), new StubIdentityObservabilityLogger(), identityPreferencesManagerProvider.get(), paxStoneMigrationPreferencesManager(), readerConfigurationModelProvider.get(), identityModelProvider.get(), bindRemoteConfigProvider.get(), bindLoginFlowTrackerProvider.get(), bindAuthManagerProvider.get(), cancelConsentUnauthenticatedUseCaseProvider.get(), migrationTrialHelper(), rpcReaderManagerProvider.get(), readerPreferencesManagerProvider.get(), bindFirebaseWrapperProvider.get(), affiliateModelProvider.get(), bindConfigProvider.get());
  }

  /**
   * New each call, over the migration repository binding (id 33).
   */
  private MigrationTrialHelper migrationTrialHelper() {
    return new MigrationTrialHelper(bindMigrationTrialRepositoryProvider.get());
  }

  /**
   * Each call builds its own NetworkUtils.
   */
  private FirmwareDownloadController firmwareDownloadController() {
    return new FirmwareDownloadController(networkUtils());
  }

  /**
   * New each call, from the wrapper binding of id 32.
   */
  private LoginViewModel.Factory loginViewModelFactory() {
    return new LoginViewModel.Factory(bindFirebaseWrapperProvider.get());
  }

  /**
   * New each call, from analytics and the identity model.
   */
  private AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory autoReceiptsViewModelFactory() {
    return new AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory(bindAnalyticsProvider.get(), identityModelProvider.get());
  }

  /**
   * New each call, from reader preferences, CardReaderHelper and remote config. Ids 36, 38 and 45
   * each build their own when they run.
   */
  private MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag() {
    return new MergedCheckoutFeatureFlag(readerPreferencesManagerProvider.get(), cardReaderHelperProvider.get(), bindRemoteConfigProvider.get());
  }

  /**
   * Creates one SwitchingProvider per id from 0 to 48 and wraps all but id 39 with b_2.b.
   * SwitchingProvider reads these fields only inside get(), so each field must be set before the
   * first get() that reaches it. The order here still places each dependency ahead of its
   * consumer, for example id 22 before id 21 and ids 19 to 26 before id 18.
   */
  private void initialize(final Context context) {
    // Id 2 is set first; the id 1 provider reads it when it builds the AppConfigProvider.
    this.provideBuildConfigurationProvider = b_2.b(new SwitchingProvider<BuildConfiguration>(readerSDKSingletonComponent, 2));
    // The inner assignment stores the raw provider in appConfigProvider. The outer one stores its
    // b_2.b-wrapped form in bindConfigProvider, and the other stub and interface pairs below
    // follow the same pattern.
    this.bindConfigProvider = b_2.b(appConfigProvider = new SwitchingProvider<AppConfigProvider>(readerSDKSingletonComponent, 1));
    this.identityPreferencesManagerProvider = b_2.b(new SwitchingProvider<IdentityPreferencesManager>(readerSDKSingletonComponent, 3));
    this.readerConfigurationModelProvider = b_2.b(new SwitchingProvider<ReaderConfigurationModel>(readerSDKSingletonComponent, 5));
    this.affiliateModelProvider = b_2.b(new SwitchingProvider<AffiliateModel>(readerSDKSingletonComponent, 4));
    this.bindAuthManagerProvider = b_2.b(stubAuthManagerProvider = new SwitchingProvider<StubAuthManager>(readerSDKSingletonComponent, 6));
    // Id 0 comes after ids 3, 4 and 6, which IdentityModel construction reads.
    this.identityModelProvider = b_2.b(new SwitchingProvider<IdentityModel>(readerSDKSingletonComponent, 0));
    this.bindRemoteConfigProvider = b_2.b(remoteConfigurationStubProvider = new SwitchingProvider<RemoteConfigurationStub>(readerSDKSingletonComponent, 7));
    this.bindTokenProvider = b_2.b(stubTokenProvider = new SwitchingProvider<StubTokenProvider>(readerSDKSingletonComponent, 9));
    this.bindAnalyticsProvider = b_2.b(analyticsTrackerStubProvider = new SwitchingProvider<AnalyticsTrackerStub>(readerSDKSingletonComponent, 11));
    this.bindReaderObservabilityAdapterStubProvider = b_2.b(readerObservabilityAdapterStubProvider = new SwitchingProvider<ReaderObservabilityAdapterStub>(readerSDKSingletonComponent, 12));
    this.bindJsonRpcLoggerStubProvider = b_2.b(jsonRpcLoggerStubProvider = new SwitchingProvider<JsonRpcLoggerStub>(readerSDKSingletonComponent, 13));
    this.provideOkHttpClientProvider = b_2.b(new SwitchingProvider<OkHttpClient>(readerSDKSingletonComponent, 14));
    this.provideDeviceInformationProvider = b_2.b(new SwitchingProvider<DeviceInformation>(readerSDKSingletonComponent, 15));
    // Id 10 comes after ids 11 to 15, which are all read by the HTTP reader client's constructor.
    this.bindJsonRpcReaderClientProvider = b_2.b(jsonRpcHttpReaderClientProvider = new SwitchingProvider<JsonRpcHttpReaderClient>(readerSDKSingletonComponent, 10));
    this.loginIntentProvider = b_2.b(new SwitchingProvider<LoginIntentProvider>(readerSDKSingletonComponent, 16));
    // Id 8 comes after the ids it reads directly, 0, 9, 10 and 16.
    this.rpcReaderManagerProvider = b_2.b(new SwitchingProvider<rpcReaderManager>(readerSDKSingletonComponent, 8));
    this.bindAffiliateHelperProvider = b_2.b(readerAffiliateHelperProvider = new SwitchingProvider<ReaderAffiliateHelper>(readerSDKSingletonComponent, 17));
    this.provideContextProvider = b_2.b(new SwitchingProvider<Context>(readerSDKSingletonComponent, 19));
    this.readerPreferencesManagerProvider = b_2.b(new SwitchingProvider<ReaderPreferencesManager>(readerSDKSingletonComponent, 20));
    this.provideUsbManagerProvider = b_2.b(new SwitchingProvider<UsbManager>(readerSDKSingletonComponent, 22));
    this.cardReaderHelperProvider = b_2.b(new SwitchingProvider<CardReaderHelper>(readerSDKSingletonComponent, 21));
    this.permissionDialogHelperProvider = b_2.b(new SwitchingProvider<PermissionDialogHelper>(readerSDKSingletonComponent, 24));
    this.bindPermissionUtilsProvider = b_2.b(permissionManagerProvider = new SwitchingProvider<PermissionManager>(readerSDKSingletonComponent, 23));
    this.tipOnCardReaderHelperProvider = b_2.b(new SwitchingProvider<TipOnCardReaderHelper>(readerSDKSingletonComponent, 25));
    this.readerEventBusWrapperProvider = b_2.b(new SwitchingProvider<ReaderEventBusWrapper>(readerSDKSingletonComponent, 26));
    // Id 18 comes after ids 19 to 26, which all feed the ReaderCoreManager constructor.
    this.readerCoreManagerProvider = b_2.b(new SwitchingProvider<ReaderCoreManager>(readerSDKSingletonComponent, 18));
    this.locationServicesHealthTrackerProvider = b_2.b(new SwitchingProvider<LocationServicesHealthTracker>(readerSDKSingletonComponent, 28));
    this.provideLocationManagerProvider = b_2.b(new SwitchingProvider<LocationManager>(readerSDKSingletonComponent, 27));
    this.bindLoginFlowTrackerProvider = b_2.b(stubLoginFlowTrackerProvider = new SwitchingProvider<StubLoginFlowTracker>(readerSDKSingletonComponent, 29));
    this.registerSerialNumberTrackingProvider = b_2.b(new SwitchingProvider<RegisterSerialNumberTracking>(readerSDKSingletonComponent, 30));
    this.cancelConsentUnauthenticatedUseCaseProvider = b_2.b(new SwitchingProvider<CancelConsentUnauthenticatedUseCase>(readerSDKSingletonComponent, 31));
    this.bindFirebaseWrapperProvider = b_2.b(firebaseWrapperStubProvider = new SwitchingProvider<FirebaseWrapperStub>(readerSDKSingletonComponent, 32));
    this.bindMigrationTrialRepositoryProvider = b_2.b(stubMigrationRepositoryProvider = new SwitchingProvider<StubMigrationRepository>(readerSDKSingletonComponent, 33));
    this.btTroubleshootingModelProvider = b_2.b(new SwitchingProvider<BtTroubleshootingModel>(readerSDKSingletonComponent, 34));
    this.readerQualityIndicatorEventHandlerProvider = b_2.b(new SwitchingProvider<ReaderQualityIndicatorEventHandler>(readerSDKSingletonComponent, 35));
    this.endpointResolverProvider = b_2.b(new SwitchingProvider<EndpointResolver>(readerSDKSingletonComponent, 36));
    this.paymentControllerProvider = b_2.b(new SwitchingProvider<PaymentController>(readerSDKSingletonComponent, 38));
    // Not wrapped by b_2.b, so each get() on this field runs case 39 and calls
    // provideReceiptService again.
    this.provideReceiptServiceProvider = new SwitchingProvider<ReceiptsService>(readerSDKSingletonComponent, 39);
    // Id 37 is set after id 38 because its construction reads the payment controller field.
    this.cardReaderPaymentFlowControllerProvider = b_2.b(new SwitchingProvider<CardReaderPaymentFlowController>(readerSDKSingletonComponent, 37));
    this.bluetoothStateChangeHelperProvider = b_2.b(new SwitchingProvider<BluetoothStateChangeHelper>(readerSDKSingletonComponent, 40));
    this.cardReaderBTSmartDiscoveryControllerProvider = b_2.b(new SwitchingProvider<CardReaderBTSmartDiscoveryController>(readerSDKSingletonComponent, 42));
    // Id 41 is set after id 42 since the setup controller's constructor reads the discovery
    // controller field.
    this.cardReaderSetupControllerProvider = b_2.b(new SwitchingProvider<CardReaderSetupController>(readerSDKSingletonComponent, 41));
    this.cardReaderMetricsHelperProvider = b_2.b(new SwitchingProvider<CardReaderMetricsHelper>(readerSDKSingletonComponent, 43));
    this.provideImageLoaderProvider = b_2.b(new SwitchingProvider<d>(readerSDKSingletonComponent, 44));
    this.emvCardReaderControllerProvider = b_2.b(new SwitchingProvider<EmvCardReaderController>(readerSDKSingletonComponent, 45));
    this.bindPythiaMonitoringLoggerProvider = b_2.b(pythiaMonitoringLoggerStubProvider = new SwitchingProvider<PythiaMonitoringLoggerStub>(readerSDKSingletonComponent, 46));
    this.bindCrashTrackerProvider = b_2.b(crashTrackerStubProvider = new SwitchingProvider<CrashTrackerStub>(readerSDKSingletonComponent, 47));
    this.autoReceiptFeatureFlagProvider = b_2.b(new SwitchingProvider<AutoReceiptFeatureFlag>(readerSDKSingletonComponent, 48));
  }

  /**
   * Sets the scanner's three fields from the Bluetooth state helper, observability and analytics
   * bindings, and returns the same instance.
   */
  private SumUpBtSmartScanner injectSumUpBtSmartScanner(SumUpBtSmartScanner instance) {
    SumUpBtSmartScanner_MembersInjector.injectMBluetoothStateChangeHelper(instance, bluetoothStateChangeHelperProvider.get());
    SumUpBtSmartScanner_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
    SumUpBtSmartScanner_MembersInjector.injectMAnalyticsTracker(instance, bindAnalyticsProvider.get());
    return instance;
  }

  /**
   * Each injection gives the activity a new BtTroubleshootingPresenter.
   */
  private BtTroubleshootingActivity injectBtTroubleshootingActivity(BtTroubleshootingActivity instance) {
    BtTroubleshootingActivity_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
    return instance;
  }

  /**
   * Sets fourteen fields. It builds new per-injection objects for the BluetoothHelper, the
   * firmware update controller (with two NetworkUtils), the troubleshooting presenter, the USB
   * identifier and ReaderOSUtils, and reads the rest from provider fields.
   */
  private CardReaderSetupActivity injectCardReaderSetupActivity(CardReaderSetupActivity instance) {
    CardReaderSetupActivity_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
    CardReaderSetupActivity_MembersInjector.injectMBluetoothStateChangeHelper(instance, bluetoothStateChangeHelperProvider.get());
    CardReaderSetupActivity_MembersInjector.injectMSetupController(instance, cardReaderSetupControllerProvider.get());
    CardReaderSetupActivity_MembersInjector.injectMGarneTecFirmwareUpdateController(instance, cardReaderFirmwareUpdateController());
    CardReaderSetupActivity_MembersInjector.injectMAnalyticsTracker(instance, bindAnalyticsProvider.get());
    CardReaderSetupActivity_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
    CardReaderSetupActivity_MembersInjector.injectMCardReaderMetricsHelper(instance, cardReaderMetricsHelperProvider.get());
    CardReaderSetupActivity_MembersInjector.injectMCardReaderHelper(instance, cardReaderHelperProvider.get());
    CardReaderSetupActivity_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
    CardReaderSetupActivity_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
    CardReaderSetupActivity_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    CardReaderSetupActivity_MembersInjector.injectMPermissionUtils(instance, bindPermissionUtilsProvider.get());
    CardReaderSetupActivity_MembersInjector.injectMSoloUsbIdentifier(instance, soloUsbIdentifier());
    CardReaderSetupActivity_MembersInjector.injectMReaderOSUtils(instance, readerOSUtils());
    return instance;
  }

  /**
   * Only field is a new auto receipts view model factory.
   */
  private AutoReceiptSettingsActivity injectAutoReceiptSettingsActivity(
      AutoReceiptSettingsActivity instance) {
    AutoReceiptSettingsActivity_MembersInjector.injectViewModelFactory(instance, autoReceiptsViewModelFactory());
    return instance;
  }

  /**
   * The view model factory built here carries three tile helpers. The setup intent use case also
   * builds its own USB identifier.
   */
  private CardReaderPageActivity injectCardReaderPageActivity(CardReaderPageActivity instance) {
    CardReaderPageActivity_MembersInjector.injectReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
    CardReaderPageActivity_MembersInjector.injectViewModelFactory(instance, cardReaderPageViewModelFactory());
    CardReaderPageActivity_MembersInjector.injectFeatureSettingsHandler(instance, featureSettingsUpdateHandler());
    CardReaderPageActivity_MembersInjector.injectGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
    CardReaderPageActivity_MembersInjector.injectPermissionUtils(instance, bindPermissionUtilsProvider.get());
    return instance;
  }

  /**
   * Sets ten fields, nine from provider fields and one per-injection ReaderAffiliateHelper.
   */
  private CardReaderPaymentAPIDrivenPageActivity injectCardReaderPaymentAPIDrivenPageActivity(
      CardReaderPaymentAPIDrivenPageActivity instance) {
    CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMCardReaderPaymentFlowController(instance, cardReaderPaymentFlowControllerProvider.get());
    CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMLocationManager(instance, provideLocationManagerProvider.get());
    CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
    CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
    CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMIdentityModel(instance, identityModelProvider.get());
    CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
    CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMPermissionUtils(instance, bindPermissionUtilsProvider.get());
    CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMRpcReaderManager(instance, rpcReaderManagerProvider.get());
    CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMTipOnCardReaderHelper(instance, tipOnCardReaderHelperProvider.get());
    return instance;
  }

  /**
   * Sets 21 fields, mostly the same dependencies cardReaderPresenter() already passed to the
   * constructor. Values from private builders here are new objects, separate from the
   * constructor's ones.
   */
  private CardReaderPresenter injectCardReaderPresenter(CardReaderPresenter instance) {
    CardReaderPresenter_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
    CardReaderPresenter_MembersInjector.injectMCardReaderBTSmartDiscoveryController(instance, cardReaderBTSmartDiscoveryControllerProvider.get());
    CardReaderPresenter_MembersInjector.injectMEmvCardReaderController(instance, emvCardReaderControllerProvider.get());
    CardReaderPresenter_MembersInjector.injectMCardReaderPaymentFlowController(instance, cardReaderPaymentFlowControllerProvider.get());
    CardReaderPresenter_MembersInjector.injectMPaymentController(instance, paymentControllerProvider.get());
    CardReaderPresenter_MembersInjector.injectMReaderCoreManager(instance, readerCoreManagerProvider.get());
    CardReaderPresenter_MembersInjector.injectMCardReaderFirmwareUpdateController(instance, cardReaderFirmwareUpdateController());
    CardReaderPresenter_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
    CardReaderPresenter_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
    CardReaderPresenter_MembersInjector.injectMRemoteConfig(instance, bindRemoteConfigProvider.get());
    CardReaderPresenter_MembersInjector.injectMAnalyticsTracker(instance, bindAnalyticsProvider.get());
    CardReaderPresenter_MembersInjector.injectMCardReaderMetricsHelper(instance, cardReaderMetricsHelperProvider.get());
    CardReaderPresenter_MembersInjector.injectMReaderCheckoutTracking(instance, readerCheckoutTracking());
    CardReaderPresenter_MembersInjector.injectMCardReaderHelper(instance, cardReaderHelperProvider.get());
    CardReaderPresenter_MembersInjector.injectMLocationManager(instance, provideLocationManagerProvider.get());
    CardReaderPresenter_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    CardReaderPresenter_MembersInjector.injectMTipOnCardReaderHelper(instance, tipOnCardReaderHelperProvider.get());
    CardReaderPresenter_MembersInjector.injectMReaderQualityIndicatorEventHandler(instance, readerQualityIndicatorEventHandlerProvider.get());
    CardReaderPresenter_MembersInjector.injectMPythiaMonitoringLogger(instance, bindPythiaMonitoringLoggerProvider.get());
    CardReaderPresenter_MembersInjector.injectMIdentityModel(instance, identityModelProvider.get());
    CardReaderPresenter_MembersInjector.injectMUsbDiscoveryController(instance, usbDiscoveryController());
    return instance;
  }

  /**
   * Logout utilities are built here, so this injection can construct the rpc manager and core
   * manager chains.
   */
  private ReaderModuleCoreState injectReaderModuleCoreState(ReaderModuleCoreState instance) {
    ReaderModuleCoreState_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    ReaderModuleCoreState_MembersInjector.injectMReaderCoreManager(instance, readerCoreManagerProvider.get());
    ReaderModuleCoreState_MembersInjector.injectMLogoutReaderUtilsProvider(instance, logoutReaderUtils());
    return instance;
  }

  /**
   * Only sets the analytics binding.
   */
  private StopAutoReceiptsNotificationModal injectStopAutoReceiptsNotificationModal(
      StopAutoReceiptsNotificationModal instance) {
    StopAutoReceiptsNotificationModal_MembersInjector.injectAnalytics(instance, bindAnalyticsProvider.get());
    return instance;
  }

  /**
   * Sets the image loader from id 44. PaymentSettingAdapter and ListSelectionAdapter.ViewHolder
   * get the same treatment below.
   */
  private CardIconUpdater injectCardIconUpdater(CardIconUpdater instance) {
    CardIconUpdater_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
    return instance;
  }

  private PaymentSettingAdapter injectPaymentSettingAdapter(PaymentSettingAdapter instance) {
    PaymentSettingAdapter_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
    return instance;
  }

  private ListSelectionAdapter.ViewHolder injectViewHolder(ListSelectionAdapter.ViewHolder instance) {
    ListSelectionAdapter_ViewHolder_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
    return instance;
  }

  /**
   * Sets 22 fields. The identity observability logger, migration preferences manager, UrlUtils,
   * login toggle, affiliate helper and login view model factory are new per injection; the rest
   * come from provider fields.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectMLocationManager(instance, provideLocationManagerProvider.get());
    LoginActivity_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
    LoginActivity_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
    LoginActivity_MembersInjector.injectMAnalyticsTracker(instance, bindAnalyticsProvider.get());
    LoginActivity_MembersInjector.injectMIdentityObservabilityLogger(instance, new StubIdentityObservabilityLogger());
    LoginActivity_MembersInjector.injectMIdentityPreferencesManager(instance, identityPreferencesManagerProvider.get());
    LoginActivity_MembersInjector.injectMPaxStoneMigrationPreferencesManager(instance, paxStoneMigrationPreferencesManager());
    LoginActivity_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
    LoginActivity_MembersInjector.injectMIdentityModel(instance, identityModelProvider.get());
    LoginActivity_MembersInjector.injectMRemoteConfiguration(instance, bindRemoteConfigProvider.get());
    LoginActivity_MembersInjector.injectMPermissionUtils(instance, bindPermissionUtilsProvider.get());
    LoginActivity_MembersInjector.injectMUrlUtils(instance, urlUtils());
    LoginActivity_MembersInjector.injectMIdentityAuthLoginToggle(instance, identityAuthLoginToggle());
    LoginActivity_MembersInjector.injectMAuthManager(instance, bindAuthManagerProvider.get());
    LoginActivity_MembersInjector.injectMLoginFlowTracker(instance, bindLoginFlowTrackerProvider.get());
    LoginActivity_MembersInjector.injectMRegisterSerialNumberTracking(instance, registerSerialNumberTrackingProvider.get());
    LoginActivity_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    LoginActivity_MembersInjector.injectMCancelConsentUnauthenticatedUseCase(instance, cancelConsentUnauthenticatedUseCaseProvider.get());
    LoginActivity_MembersInjector.injectMRpcReaderManager(instance, rpcReaderManagerProvider.get());
    LoginActivity_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
    LoginActivity_MembersInjector.injectMLoginIntentProvider(instance, loginIntentProvider.get());
    LoginActivity_MembersInjector.injectMLoginViewModelFactory(instance, loginViewModelFactory());
    return instance;
  }

  /**
   * The SSO view model factory built here brings its own migration preferences manager and
   * migration trial helper.
   */
  private SSOLoginActivity injectSSOLoginActivity(SSOLoginActivity instance) {
    SSOLoginActivity_MembersInjector.injectLocationManager(instance, provideLocationManagerProvider.get());
    SSOLoginActivity_MembersInjector.injectPermissionUtils(instance, bindPermissionUtilsProvider.get());
    SSOLoginActivity_MembersInjector.injectViewModelFactory(instance, sSOLoginViewModelFactory());
    SSOLoginActivity_MembersInjector.injectLoginIntentProvider(instance, loginIntentProvider.get());
    SSOLoginActivity_MembersInjector.injectReaderAffiliateHelper(instance, readerAffiliateHelper());
    return instance;
  }

  /**
   * The CardReaderPaymentFragment injector's two fields are set before the fragment's own
   * observability and location fields.
   */
  private ListSelectionFragment injectListSelectionFragment(ListSelectionFragment instance) {
    CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
    CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    ListSelectionFragment_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
    ListSelectionFragment_MembersInjector.injectMLocationManager(instance, provideLocationManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the two fields that the other payment fragments also receive first.
   */
  private CardReaderPaymentFragment injectCardReaderPaymentFragment(
      CardReaderPaymentFragment instance) {
    CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
    CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    return instance;
  }

  /**
   * After the two shared fields it sets nine of its own. It builds a whole CardReaderPresenter
   * with two rounds of injection, a setup intent use case, an affiliate helper and a
   * troubleshooting presenter, which makes this the heaviest injector in the component.
   */
  private ReadCardFragment injectReadCardFragment(ReadCardFragment instance) {
    CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
    CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    ReadCardFragment_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
    ReadCardFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
    ReadCardFragment_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
    ReadCardFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
    ReadCardFragment_MembersInjector.injectMCardReaderHelper(instance, cardReaderHelperProvider.get());
    ReadCardFragment_MembersInjector.injectMGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
    ReadCardFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
    ReadCardFragment_MembersInjector.injectMPermissionUtils(instance, bindPermissionUtilsProvider.get());
    ReadCardFragment_MembersInjector.injectMCardReaderPresenter(instance, cardReaderPresenter());
    return instance;
  }

  /**
   * The view model factory built here carries a new printer controller chain. The receipt
   * presenter is also new per injection.
   */
  private TxSuccessFragment injectTxSuccessFragment(TxSuccessFragment instance) {
    CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
    CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    TxSuccessFragment_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
    TxSuccessFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
    TxSuccessFragment_MembersInjector.injectMCrashTracker(instance, bindCrashTrackerProvider.get());
    TxSuccessFragment_MembersInjector.injectMPermissionUtils(instance, bindPermissionUtilsProvider.get());
    TxSuccessFragment_MembersInjector.injectMAnalytics(instance, bindAnalyticsProvider.get());
    TxSuccessFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    TxSuccessFragment_MembersInjector.injectMReceiptPresenter(instance, receiptPresenter());
    TxSuccessFragment_MembersInjector.injectMViewModelFactory(instance, txSuccessTempViewModelFactory());
    return instance;
  }

  /**
   * Beyond the shared two fields it adds the image loader, a new login toggle and the login intent
   * binding.
   */
  private TxFailedFragment injectTxFailedFragment(TxFailedFragment instance) {
    CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
    CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    TxFailedFragment_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
    TxFailedFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
    TxFailedFragment_MembersInjector.injectMIdentityAuthLoginToggle(instance, identityAuthLoginToggle());
    TxFailedFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    TxFailedFragment_MembersInjector.injectMLoginIntentProvider(instance, loginIntentProvider.get());
    return instance;
  }

  /**
   * Adds the payment controller of id 38 after the shared two fields.
   */
  private ManualEntryFragment injectManualEntryFragment(ManualEntryFragment instance) {
    CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
    CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    ManualEntryFragment_MembersInjector.injectMPaymentController(instance, paymentControllerProvider.get());
    return instance;
  }

  /**
   * Adds core manager, image loader, reader configuration, payment controller and CardReaderHelper
   * after the shared two fields.
   */
  private SignatureFragment injectSignatureFragment(SignatureFragment instance) {
    CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
    CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    SignatureFragment_MembersInjector.injectMReaderCoreManager(instance, readerCoreManagerProvider.get());
    SignatureFragment_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
    SignatureFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
    SignatureFragment_MembersInjector.injectMPaymentController(instance, paymentControllerProvider.get());
    SignatureFragment_MembersInjector.injectMCardReaderHelper(instance, cardReaderHelperProvider.get());
    return instance;
  }

  /**
   * All six fields come from provider fields except the setup intent use case, which is built
   * fresh.
   */
  private PaymentSettingsFragment injectPaymentSettingsFragment(PaymentSettingsFragment instance) {
    PaymentSettingsFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
    PaymentSettingsFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
    PaymentSettingsFragment_MembersInjector.injectMGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
    PaymentSettingsFragment_MembersInjector.injectMReaderCoreManager(instance, readerCoreManagerProvider.get());
    PaymentSettingsFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
    PaymentSettingsFragment_MembersInjector.injectMRpcReaderManager(instance, rpcReaderManagerProvider.get());
    return instance;
  }

  /**
   * Sets reader configuration and a new ReaderOSUtils.
   */
  private GarneTecErrorFragment injectGarneTecErrorFragment(GarneTecErrorFragment instance) {
    GarneTecErrorFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
    GarneTecErrorFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
    return instance;
  }

  /**
   * Only sets reader preferences; the ongoing upload fragment below does the same.
   */
  private GarneTecFirmwareUploadFailedFragment injectGarneTecFirmwareUploadFailedFragment(
      GarneTecFirmwareUploadFailedFragment instance) {
    GarneTecFirmwareUploadFailedFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
    return instance;
  }

  private GarneTecFirmwareUploadOngoingFragment injectGarneTecFirmwareUploadOngoingFragment(
      GarneTecFirmwareUploadOngoingFragment instance) {
    GarneTecFirmwareUploadOngoingFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
    return instance;
  }

  /**
   * Sets the three fields that BtResetHomeFragment and the toggle fragment also receive first.
   */
  private BtTroubleshootingFragment injectBtTroubleshootingFragment(
      BtTroubleshootingFragment instance) {
    BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
    BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
    BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
    return instance;
  }

  /**
   * The reset option use case is created with new. The marketing name use case and BluetoothHelper
   * are built per injection.
   */
  private BtResetOptionFragment injectBtResetOptionFragment(BtResetOptionFragment instance) {
    BtResetOptionFragment_MembersInjector.injectGetBtResetOptionUiModelUseCase(instance, new GetBtResetOptionUiModelUseCase());
    BtResetOptionFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
    BtResetOptionFragment_MembersInjector.injectBluetoothHelper(instance, bluetoothHelper());
    BtResetOptionFragment_MembersInjector.injectBluetoothStateChangeHelper(instance, bluetoothStateChangeHelperProvider.get());
    return instance;
  }

  /**
   * Builds a WebUtil chain of three objects plus three use cases per injection. The connection
   * failure UI model use case is created with new.
   */
  private BtConnectionFailureFragment injectBtConnectionFailureFragment(
      BtConnectionFailureFragment instance) {
    BtConnectionFailureFragment_MembersInjector.injectWebUtil(instance, webUtil());
    BtConnectionFailureFragment_MembersInjector.injectConfigProvider(instance, bindConfigProvider.get());
    BtConnectionFailureFragment_MembersInjector.injectGetBtConnectionFailureUiModelUseCase(instance, new GetBtConnectionFailureUiModelUseCase());
    BtConnectionFailureFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
    BtConnectionFailureFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
    BtConnectionFailureFragment_MembersInjector.injectGetMobileDeviceTypeUseCase(instance, getMobileDeviceTypeUseCase());
    return instance;
  }

  /**
   * Like the reset instructions injector below, it builds its own WebUtil chain and support URL
   * use case.
   */
  private BluetoothSetupInstructionsFragment injectBluetoothSetupInstructionsFragment(
      BluetoothSetupInstructionsFragment instance) {
    BluetoothSetupInstructionsFragment_MembersInjector.injectWebUtil(instance, webUtil());
    BluetoothSetupInstructionsFragment_MembersInjector.injectAppConfigProvider(instance, bindConfigProvider.get());
    BluetoothSetupInstructionsFragment_MembersInjector.injectGetBluetoothSetupInstructionsUiModelUseCase(instance, new GetBluetoothSetupInstructionsUiModelUseCase());
    BluetoothSetupInstructionsFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
    return instance;
  }

  /**
   * Adds a marketing name use case on top of the setup instructions fragment's set.
   */
  private BluetoothResetInstructionsFragment injectBluetoothResetInstructionsFragment(
      BluetoothResetInstructionsFragment instance) {
    BluetoothResetInstructionsFragment_MembersInjector.injectWebUtil(instance, webUtil());
    BluetoothResetInstructionsFragment_MembersInjector.injectAppConfigProvider(instance, bindConfigProvider.get());
    BluetoothResetInstructionsFragment_MembersInjector.injectGetBluetoothResetInstructionsUiModelUseCase(instance, new GetBluetoothResetInstructionsUiModelUseCase());
    BluetoothResetInstructionsFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
    BluetoothResetInstructionsFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
    return instance;
  }

  /**
   * Both use cases are new per injection.
   */
  private ReaderNotFoundFragment injectReaderNotFoundFragment(ReaderNotFoundFragment instance) {
    ReaderNotFoundFragment_MembersInjector.injectGetReaderNotFoundUiModelUseCase(instance, new GetReaderNotFoundUiModelUseCase());
    ReaderNotFoundFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
    return instance;
  }

  /**
   * BtResetHomeFragment and GarneTecBtToggleFragment first receive the BtTroubleshootingFragment
   * members, then their own. Each gets a newly built BtTroubleshootingPresenter.
   */
  private BtResetHomeFragment injectBtResetHomeFragment(BtResetHomeFragment instance) {
    BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
    BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
    BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
    // The reset home fragment's own two fields follow the shared three. The OS utilities are a new
    // ReaderOSUtils per injection.
    BtResetHomeFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
    BtResetHomeFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
    return instance;
  }

  /**
   * All three use cases are new per injection, two of them reading the identity model.
   */
  private ReaderSelectionFragment injectReaderSelectionFragment(ReaderSelectionFragment instance) {
    ReaderSelectionFragment_MembersInjector.injectGetReaderSelectionIconUseCase(instance, new GetReaderSelectionIconUseCase());
    ReaderSelectionFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
    ReaderSelectionFragment_MembersInjector.injectGetTroubleshootedReaderArrayByCountryUseCase(instance, getTroubleshootedReaderArrayByCountryUseCase());
    return instance;
  }

  /**
   * Its own fields are a new BluetoothHelper, the Bluetooth state helper (id 40) and reader
   * configuration.
   */
  private GarneTecBtToggleFragment injectGarneTecBtToggleFragment(GarneTecBtToggleFragment instance) {
    BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
    BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
    BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
    GarneTecBtToggleFragment_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
    GarneTecBtToggleFragment_MembersInjector.injectMBluetoothStateChangeHelper(instance, bluetoothStateChangeHelperProvider.get());
    GarneTecBtToggleFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
    return instance;
  }

  /**
   * Sets reader configuration, reader preferences and a new ReaderOSUtils.
   */
  private GarneTecBtMoreHelpFragment injectGarneTecBtMoreHelpFragment(
      GarneTecBtMoreHelpFragment instance) {
    GarneTecBtMoreHelpFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
    GarneTecBtMoreHelpFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
    GarneTecBtMoreHelpFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
    return instance;
  }

  /**
   * Only sets the observability binding.
   */
  private GarneTecOverlayPageFragment injectGarneTecOverlayPageFragment(
      GarneTecOverlayPageFragment instance) {
    GarneTecOverlayPageFragment_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
    return instance;
  }

  /**
   * Fields from the jsonEnvelope injector (identity, affiliate, core manager) are set before
   * rpcAction's own location field.
   */
  private rpcAction injectrpcAction(rpcAction instance) {
    jsonEnvelope_MembersInjector.injectMIdentityModel(instance, identityModelProvider.get());
    jsonEnvelope_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
    jsonEnvelope_MembersInjector.injectMReaderCoreManager(instance, readerCoreManagerProvider.get());
    rpcAction_MembersInjector.injectMLocationManager(instance, provideLocationManagerProvider.get());
    return instance;
  }

  /**
   * Each non-empty overload hands its argument to the matching private injector. Those injectors
   * return the instance, but the overloads discard it.
   */
  @Override
  public void inject(ReaderModuleCoreState readerModuleCoreState) {
    injectReaderModuleCoreState(readerModuleCoreState);
  }

  @Override
  public void inject(PaymentSettingsActivity paymentSettingsActivity) {

  }

  @Override
  public void inject(ReaderTroubleshootingActivity readerTroubleshootingActivity) {

  }

  /**
   * Delegates to the injector that sets only the analytics field.
   */
  @Override
  public void inject(StopAutoReceiptsNotificationModal stopAutoReceiptsNotificationModal) {
    injectStopAutoReceiptsNotificationModal(stopAutoReceiptsNotificationModal);
  }

  @Override
  public void inject(CardIconUpdater cardIconUpdater) {
    injectCardIconUpdater(cardIconUpdater);
  }

  @Override
  public void inject(ClearableAutoCompleteTextView clearableAutoCompleteTextView) {

  }

  @Override
  public void inject(CheckoutAnimationController checkoutAnimationController) {

  }

  @Override
  public void inject(PaymentSettingAdapter paymentSettingAdapter) {
    injectPaymentSettingAdapter(paymentSettingAdapter);
  }

  @Override
  public void inject(ListSelectionAdapter listSelectionAdapter) {

  }

  @Override
  public void inject(ListSelectionAdapter.ViewHolder viewHolder) {
    injectViewHolder(viewHolder);
  }

  /**
   * Delegates to the 22-field LoginActivity injector.
   */
  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(SSOLoginActivity sSOLoginActivity) {
    injectSSOLoginActivity(sSOLoginActivity);
  }

  @Override
  public void inject(ListSelectionFragment listSelectionFragment) {
    injectListSelectionFragment(listSelectionFragment);
  }

  /**
   * Java picks among these overloads by the argument's static type at compile time. A call passing
   * a reference declared as CardReaderPaymentFragment lands here and gets only the two shared
   * fields, whatever the object's runtime class.
   */
  @Override
  public void inject(CardReaderPaymentFragment cardReaderPaymentFragment) {
    injectCardReaderPaymentFragment(cardReaderPaymentFragment);
  }

  /**
   * Each call builds a new CardReaderPresenter for the fragment.
   */
  @Override
  public void inject(ReadCardFragment readCardFragment) {
    injectReadCardFragment(readCardFragment);
  }

  @Override
  public void inject(TxSuccessFragment txSuccessFragment) {
    injectTxSuccessFragment(txSuccessFragment);
  }

  @Override
  public void inject(TxFailedFragment txFailedFragment) {
    injectTxFailedFragment(txFailedFragment);
  }

  @Override
  public void inject(ManualEntryFragment manualEntryFragment) {
    injectManualEntryFragment(manualEntryFragment);
  }

  @Override
  public void inject(SignatureFragment signatureFragment) {
    injectSignatureFragment(signatureFragment);
  }

  @Override
  public void inject(PaymentSettingsFragment paymentSettingsFragment) {
    injectPaymentSettingsFragment(paymentSettingsFragment);
  }

  @Override
  public void inject(GarneTecErrorFragment garneTecErrorFragment) {
    injectGarneTecErrorFragment(garneTecErrorFragment);
  }

  @Override
  public void inject(GarneTecFirmwareUploadFailedFragment garneTecFirmwareUploadFailedFragment) {
    injectGarneTecFirmwareUploadFailedFragment(garneTecFirmwareUploadFailedFragment);
  }

  @Override
  public void inject(GarneTecFirmwareUploadOngoingFragment garneTecFirmwareUploadOngoingFragment) {
    injectGarneTecFirmwareUploadOngoingFragment(garneTecFirmwareUploadOngoingFragment);
  }

  @Override
  public void inject(BtTroubleshootingFragment btTroubleshootingFragment) {
    injectBtTroubleshootingFragment(btTroubleshootingFragment);
  }

  @Override
  public void inject(BtResetOptionFragment btResetOptionFragment) {
    injectBtResetOptionFragment(btResetOptionFragment);
  }

  @Override
  public void inject(BtConnectionFailureFragment btConnectionFailureFragment) {
    injectBtConnectionFailureFragment(btConnectionFailureFragment);
  }

  @Override
  public void inject(BluetoothSetupInstructionsFragment bluetoothSetupInstructionsFragment) {
    injectBluetoothSetupInstructionsFragment(bluetoothSetupInstructionsFragment);
  }

  @Override
  public void inject(BluetoothResetInstructionsFragment bluetoothResetInstructionsFragment) {
    injectBluetoothResetInstructionsFragment(bluetoothResetInstructionsFragment);
  }

  @Override
  public void inject(ReaderNotFoundFragment readerNotFoundFragment) {
    injectReaderNotFoundFragment(readerNotFoundFragment);
  }

  /**
   * Delegates to the injector that sets the three shared troubleshooting fields and then the
   * fragment's own two.
   */
  @Override
  public void inject(BtResetHomeFragment btResetHomeFragment) {
    injectBtResetHomeFragment(btResetHomeFragment);
  }

  @Override
  public void inject(ReaderSelectionFragment readerSelectionFragment) {
    injectReaderSelectionFragment(readerSelectionFragment);
  }

  @Override
  public void inject(GarneTecBtToggleFragment garneTecBtToggleFragment) {
    injectGarneTecBtToggleFragment(garneTecBtToggleFragment);
  }

  @Override
  public void inject(GarneTecBtMoreHelpFragment garneTecBtMoreHelpFragment) {
    injectGarneTecBtMoreHelpFragment(garneTecBtMoreHelpFragment);
  }

  @Override
  public void inject(GarneTecOverlayPageFragment garneTecOverlayPageFragment) {
    injectGarneTecOverlayPageFragment(garneTecOverlayPageFragment);
  }

  @Override
  public void inject(SoloUsbIdentifier soloUsbIdentifier) {

  }

  @Override
  public void inject(ReceiptPresenter receiptPresenter) {

  }

  @Override
  public void inject(SumUpBtSmartScanner sumUpBtSmartScanner) {
    injectSumUpBtSmartScanner(sumUpBtSmartScanner);
  }

  @Override
  public void inject(BtTroubleshootingActivity btTroubleshootingActivity) {
    injectBtTroubleshootingActivity(btTroubleshootingActivity);
  }

  @Override
  public void inject(CardReaderSetupActivity cardReaderSetupActivity) {
    injectCardReaderSetupActivity(cardReaderSetupActivity);
  }

  @Override
  public void inject(AutoReceiptSettingsActivity autoReceiptSettingsActivity) {
    injectAutoReceiptSettingsActivity(autoReceiptSettingsActivity);
  }

  @Override
  public void inject(CardReaderPageActivity cardReaderPageActivity) {
    injectCardReaderPageActivity(cardReaderPageActivity);
  }

  @Override
  public void inject(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity) {
    injectCardReaderPaymentAPIDrivenPageActivity(cardReaderPaymentAPIDrivenPageActivity);
  }

  /**
   * Delegates to the injector that sets the envelope fields first and then the location field.
   */
  @Override
  public void inject(rpcAction rpcAction) {
    injectrpcAction(rpcAction);
  }

  /**
   * Returns a new AccessTokenHelper on each call, typed as AccessTokenChecker.
   */
  @Override
  public AccessTokenChecker accessTokenChecker() {
    return accessTokenHelper();
  }

  /**
   * Returns the value of the b_2.b-wrapped id 17 provider, not a new helper from the private
   * builder.
   */
  @Override
  public AffiliateHelper affiliateHelper() {
    return bindAffiliateHelperProvider.get();
  }

  /**
   * Returns the value of the config binding, produced by id 1.
   */
  @Override
  public ConfigProvider configProvider() {
    return bindConfigProvider.get();
  }

  /**
   * Returns a new ExpiredTokenCallback over the login intent binding on each call.
   */
  @Override
  public ExpiredTokenHandler expiredTokenHandler() {
    return expiredTokenCallback();
  }

  /**
   * Returns the value of the id 4 field.
   */
  @Override
  public AffiliateModel getAffiliateModel() {
    return affiliateModelProvider.get();
  }

  /**
   * Returns the value of the id 0 field, so the first call may build the login toggle and the
   * identity preferences.
   */
  @Override
  public IdentityModel getIdentityModel() {
    return identityModelProvider.get();
  }

  @Override
  public IdentityPreferencesManager getIdentityPreferencesManager() {
    return identityPreferencesManagerProvider.get();
  }

  @Override
  public LoginIntentProvider getLoginIntentProvider() {
    return loginIntentProvider.get();
  }

  /**
   * Returns the value of the id 18 field. Its first construction pulls in twelve dependencies.
   */
  @Override
  public ReaderCoreManager getReaderCoreManager() {
    return readerCoreManagerProvider.get();
  }

  @Override
  public ReaderPreferencesManager getReaderPreferencesManager() {
    return readerPreferencesManagerProvider.get();
  }

  /**
   * Returns a new UserLoginStateProvider on each call.
   */
  @Override
  public LoginStateProvider loginStateProvider() {
    return userLoginStateProvider();
  }

  /**
   * Returns the value of the id 14 field, which is built with the SSL helper, a stub OkHttp
   * factory and config.
   */
  @Override
  public OkHttpClient okHttpClient() {
    return provideOkHttpClientProvider.get();
  }

  /**
   * Returns a new Factory each time. Factory holds no state, so any instance behaves the same.
   */
  public static ReaderSDKSingletonComponent.Factory factory() {
    return new Factory();
  }

  /**
   * Its constructor is private, so instances come only from factory().
   */
  public static final class Factory implements ReaderSDKSingletonComponent.Factory {
    private Factory() {
    }

    /**
     * Each call builds a separate component with its own provider fields and SwitchingProviders.
     * Objects built through one component's providers are not reached through another component's
     * fields.
     */
    @Override
    public ReaderSDKSingletonComponent create(Context context) {
      // A null Context throws NullPointerException here, before any component or provider exists.
      Objects.requireNonNull(context);
      return new DaggerReaderSDKSingletonComponent(context);
    }
  }

  /**
   * Implements a_2 with a single class for every binding. It stores only the owning component and
   * an id, and all construction logic lives in get().
   */
  public static final class SwitchingProvider<T> implements a_2<T> {
    private final DaggerReaderSDKSingletonComponent readerSDKSingletonComponent;

    /**
     * Selects the case in get(). Ids 0 to 48 are assigned in initialize.
     */
    private final int id;

    /**
     * Does not check the id. A provider made with, say, id 49 is created without error and fails
     * only when get() reaches the default case.
     */
    public SwitchingProvider(DaggerReaderSDKSingletonComponent readerSDKSingletonComponent, int id) {
      this.readerSDKSingletonComponent = readerSDKSingletonComponent;
      this.id = id;
    }

    /**
     * Nothing here caches: every call runs the case for this provider's id again and returns a new
     * object or a factory result. The (T) casts are unchecked, so a provider whose T does not
     * match its id would fail with ClassCastException at the caller's use of the value, not here.
     * For example, a SwitchingProvider<AffiliateModel> with id 5 would return a
     * ReaderConfigurationModel.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Dependencies are read from the component at call time, so every field a case touches must
      // already be assigned by initialize.
      switch (id) {
        case 0: // com.fenvevo.merchant.reader.identitylib.models.IdentityModel
        // Combines a new login toggle, the AuthManager binding (StubAuthManager), identity
        // preferences and a new DeviceUuidFactory over the raw context.
        return (T) new IdentityModel(readerSDKSingletonComponent.identityAuthLoginToggle(), readerSDKSingletonComponent.bindAuthManagerProvider.get(), readerSDKSingletonComponent.identityPreferencesManagerProvider.get(), readerSDKSingletonComponent.deviceUuidFactory());

        case 1: // com.fenvevo.base.common.config.AppConfigProvider
        // Wraps the build configuration of id 2. Every ConfigProvider in this component traces
        // back here.
        return (T) new AppConfigProvider(readerSDKSingletonComponent.provideBuildConfigurationProvider.get());

        case 2: // com.fenvevo.base.common.config.BuildConfiguration
        // Takes no arguments, so the build configuration does not depend on the Context.
        return (T) DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory.provideBuildConfiguration();

        case 3: // com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager
        // Backed by sharedPreferences(), which uses the raw context.
        return (T) new IdentityPreferencesManager(readerSDKSingletonComponent.sharedPreferences());

        case 4: // com.fenvevo.merchant.reader.models.AffiliateModel
        // Takes a new ReaderOSUtils, which reads the id 5 configuration model.
        return (T) new AffiliateModel(readerSDKSingletonComponent.readerOSUtils());

        case 5: // com.fenvevo.merchant.reader.models.ReaderConfigurationModel
        return (T) new ReaderConfigurationModel();

        case 6: // com.fenvevo.merchant.reader.identitylib.stub.StubAuthManager
        return (T) new StubAuthManager();

        case 7: // com.fenvevo.merchant.reader.tracking.stub.RemoteConfigurationStub
        return (T) RemoteConfigurationStub_Factory.newInstance();

        case 8: // com.fenvevo.merchant.reader.network.rpcReaderManager
        // Passes bindTokenProvider itself rather than a token, so the rpc manager decides when to
        // call get(). The other four arguments are resolved now, so a first call also builds ids
        // 0, 10 (with 11 to 15) and 16 if they are not yet built.
        return (T) rpcReaderManager_Factory.newInstance(readerSDKSingletonComponent.identityAuthLoginToggle(), readerSDKSingletonComponent.identityModelProvider.get(), readerSDKSingletonComponent.bindTokenProvider, readerSDKSingletonComponent.bindJsonRpcReaderClientProvider.get(), readerSDKSingletonComponent.loginIntentProvider.get());

        case 9: // com.fenvevo.merchant.reader.identitylib.stub.StubTokenProvider
        return (T) new StubTokenProvider();

        case 10: // com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcHttpReaderClient
        // Reads five bindings. The device information of id 15 in turn reads the identity model,
        // so this case can build id 0 as well.
        return (T) new JsonRpcHttpReaderClient(readerSDKSingletonComponent.bindAnalyticsProvider.get(), readerSDKSingletonComponent.bindReaderObservabilityAdapterStubProvider.get(), readerSDKSingletonComponent.bindJsonRpcLoggerStubProvider.get(), readerSDKSingletonComponent.provideOkHttpClientProvider.get(), readerSDKSingletonComponent.provideDeviceInformationProvider.get());

        case 11: // com.fenvevo.merchant.reader.tracking.stub.AnalyticsTrackerStub
        return (T) new AnalyticsTrackerStub();

        case 12: // com.fenvevo.merchant.reader.monitoring.reader.stub.ReaderObservabilityAdapterStub
        return (T) new ReaderObservabilityAdapterStub();

        case 13: // com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLoggerStub
        return (T) new JsonRpcLoggerStub();

        case 14: // okhttp3.OkHttpClient
        // Each run builds a new BypassSSLHelper (config plus a new FeatureUtils) and a new
        // OtelOkhttpFactoryStub, and passes config as the third argument.
        return (T) HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory.provideOkHttpClient(readerSDKSingletonComponent.bypassSSLHelper(), new OtelOkhttpFactoryStub(), readerSDKSingletonComponent.bindConfigProvider.get());

        case 15: // com.fenvevo.base.common.config.model.DeviceInformation
        // Uses the raw context and the identity model binding.
        return (T) HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory.provideDeviceInformation(readerSDKSingletonComponent.context, readerSDKSingletonComponent.identityModelProvider.get());

        case 16: // com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider
        // Uses a new login toggle, the AuthManager binding and the affiliate model.
        return (T) new LoginIntentProvider(readerSDKSingletonComponent.identityAuthLoginToggle(), readerSDKSingletonComponent.bindAuthManagerProvider.get(), readerSDKSingletonComponent.affiliateModelProvider.get());

        case 17: // com.fenvevo.merchant.reader.api.ReaderAffiliateHelper
        // Same constructor call as readerAffiliateHelper(), reached through the AffiliateHelper
        // binding.
        return (T) new ReaderAffiliateHelper(readerSDKSingletonComponent.bindConfigProvider.get(), readerSDKSingletonComponent.affiliateModelProvider.get());

        case 18: // com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
        // Twelve arguments. The BluetoothHelper is new for this construction; the other eleven
        // come from provider fields, including the event bus wrapper (id 26) and the
        // PermissionManager under the PermissionUtils binding.
        return (T) new ReaderCoreManager(readerSDKSingletonComponent.provideContextProvider.get(), readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.bluetoothHelper(), readerSDKSingletonComponent.bindAnalyticsProvider.get(), readerSDKSingletonComponent.cardReaderHelperProvider.get(), readerSDKSingletonComponent.affiliateModelProvider.get(), readerSDKSingletonComponent.bindReaderObservabilityAdapterStubProvider.get(), readerSDKSingletonComponent.bindPermissionUtilsProvider.get(), readerSDKSingletonComponent.bindRemoteConfigProvider.get(), readerSDKSingletonComponent.bindConfigProvider.get(), readerSDKSingletonComponent.tipOnCardReaderHelperProvider.get(), readerSDKSingletonComponent.readerEventBusWrapperProvider.get());

        case 19: // android.content.Context
        // Feeds the raw context through ProvideContextFactory; most builders read the Context from
        // here.
        return (T) HiltBaseCommonModule_Companion_ProvideContextFactory.provideContext(readerSDKSingletonComponent.context);

        case 20: // com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
        // Reads both the raw context (through sharedPreferences()) and the Context binding of id
        // 19.
        return (T) new ReaderPreferencesManager(readerSDKSingletonComponent.sharedPreferences(), readerSDKSingletonComponent.provideContextProvider.get());

        case 21: // com.fenvevo.merchant.reader.helpers.CardReaderHelper
        // Built over a new USB identifier, which reads UsbManager (id 22) and a new FeatureUtils.
        return (T) new CardReaderHelper(readerSDKSingletonComponent.soloUsbIdentifier());

        case 22: // android.hardware.usb.UsbManager
        // Built from the raw context.
        return (T) HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory.provideUsbManager(readerSDKSingletonComponent.context);

        case 23: // com.fenvevo.base.common.permission.PermissionManager
        // Uses the dialog helper (id 24) and a new preference storage chain, a new
        // AppPermissionSettings, config and a new NotificationPermissionSDK.
        return (T) new PermissionManager(readerSDKSingletonComponent.permissionDialogHelperProvider.get(), readerSDKSingletonComponent.permissionPreferenceStorage(), new AppPermissionSettings(), readerSDKSingletonComponent.bindConfigProvider.get(), new NotificationPermissionSDK());

        case 24: // com.fenvevo.base.common.permission.PermissionDialogHelper
        return (T) new PermissionDialogHelper();

        case 25: // com.fenvevo.merchant.reader.TipOnCardReaderHelper
        // Uses reader preferences and the identity model.
        return (T) new TipOnCardReaderHelper(readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.identityModelProvider.get());

        case 26: // com.fenvevo.merchant.reader.ReaderEventBusWrapper
        return (T) new ReaderEventBusWrapper();

        case 27: // com.fenvevo.base.common.location.LocationManager
        // Uses the Context binding, the health tracker of id 28 and config.
        return (T) HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory.provideLocationManager(readerSDKSingletonComponent.provideContextProvider.get(), readerSDKSingletonComponent.locationServicesHealthTrackerProvider.get(), readerSDKSingletonComponent.bindConfigProvider.get());

        case 28: // com.fenvevo.base.common.location.LocationServicesHealthTracker
        return (T) new LocationServicesHealthTracker(readerSDKSingletonComponent.bindAnalyticsProvider.get());

        case 29: // com.fenvevo.merchant.reader.identitylib.stub.StubLoginFlowTracker
        return (T) new StubLoginFlowTracker();

        case 30: // com.fenvevo.merchant.reader.identitylib.observability.RegisterSerialNumberTracking
        // Uses analytics and identity preferences.
        return (T) new RegisterSerialNumberTracking(readerSDKSingletonComponent.bindAnalyticsProvider.get(), readerSDKSingletonComponent.identityPreferencesManagerProvider.get());

        case 31: // com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase
        // Uses the OkHttp binding of id 14.
        return (T) new CancelConsentUnauthenticatedUseCase(readerSDKSingletonComponent.provideOkHttpClientProvider.get());

        case 32: // com.fenvevo.merchant.reader.tracking.stub.FirebaseWrapperStub
        return (T) new FirebaseWrapperStub();

        case 33: // com.fenvevo.merchant.reader.identitylib.stub.StubMigrationRepository
        return (T) new StubMigrationRepository();

        case 34: // com.fenvevo.merchant.reader.troubleshooting.model.BtTroubleshootingModel
        return (T) new BtTroubleshootingModel();

        case 35: // com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler
        // Uses reader preferences, CardReaderHelper and observability.
        return (T) new ReaderQualityIndicatorEventHandler(readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.cardReaderHelperProvider.get(), readerSDKSingletonComponent.bindReaderObservabilityAdapterStubProvider.get());

        case 36: // com.fenvevo.merchant.reader.helpers.EndpointResolver
        // Takes a new MergedCheckoutFeatureFlag along with CardReaderHelper and reader
        // preferences.
        return (T) new EndpointResolver(readerSDKSingletonComponent.cardReaderHelperProvider.get(), readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.mergedCheckoutFeatureFlag());

        case 37: // com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController
        // The payment controller (id 38) and rpc manager are resolved now. The receipts provider
        // of id 39 is passed unresolved, and NetworkUtils is new for this controller.
        return (T) new CardReaderPaymentFlowController(readerSDKSingletonComponent.paymentControllerProvider.get(), readerSDKSingletonComponent.provideReceiptServiceProvider, readerSDKSingletonComponent.rpcReaderManagerProvider.get(), readerSDKSingletonComponent.networkUtils());

        case 38: // com.fenvevo.merchant.reader.controllers.PaymentController
        // Six arguments, including a new NetworkUtils and a new MergedCheckoutFeatureFlag.
        return (T) new PaymentController(readerSDKSingletonComponent.readerConfigurationModelProvider.get(), readerSDKSingletonComponent.cardReaderHelperProvider.get(), readerSDKSingletonComponent.rpcReaderManagerProvider.get(), readerSDKSingletonComponent.networkUtils(), readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.mergedCheckoutFeatureFlag());

        case 39: // com.fenvevo.receipts.core.ReceiptsService
        // Unlike case 8, this calls get() on the token binding and passes the token value. Because
        // id 39's field is not wrapped, each get() on it runs this factory again.
        return (T) HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory.provideReceiptService(readerSDKSingletonComponent.identityModelProvider.get(), readerSDKSingletonComponent.bindTokenProvider.get(), readerSDKSingletonComponent.identityAuthLoginToggle(), readerSDKSingletonComponent.provideDeviceInformationProvider.get(), readerSDKSingletonComponent.provideOkHttpClientProvider.get());

        case 40: // com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper
        return (T) new BluetoothStateChangeHelper();

        case 41: // com.fenvevo.merchant.reader.controllers.CardReaderSetupController
        // Eleven arguments, among them a new BluetoothHelper and a new UsbDiscoveryController. It
        // reads the discovery controller of id 42, so building it can build id 42 as well.
        return (T) new CardReaderSetupController(readerSDKSingletonComponent.bluetoothHelper(), readerSDKSingletonComponent.readerCoreManagerProvider.get(), readerSDKSingletonComponent.readerConfigurationModelProvider.get(), readerSDKSingletonComponent.cardReaderHelperProvider.get(), readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.readerQualityIndicatorEventHandlerProvider.get(), readerSDKSingletonComponent.provideLocationManagerProvider.get(), readerSDKSingletonComponent.usbDiscoveryController(), readerSDKSingletonComponent.bindAnalyticsProvider.get(), readerSDKSingletonComponent.bindReaderObservabilityAdapterStubProvider.get(), readerSDKSingletonComponent.cardReaderBTSmartDiscoveryControllerProvider.get());

        case 42: // com.fenvevo.merchant.reader.controllers.CardReaderBTSmartDiscoveryController
        // Six arguments. Only the BluetoothHelper is new; the rest come from provider fields.
        return (T) new CardReaderBTSmartDiscoveryController(readerSDKSingletonComponent.bluetoothHelper(), readerSDKSingletonComponent.readerCoreManagerProvider.get(), readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.bindAnalyticsProvider.get(), readerSDKSingletonComponent.affiliateModelProvider.get(), readerSDKSingletonComponent.cardReaderHelperProvider.get());

        case 43: // com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper
        return (T) new CardReaderMetricsHelper();

        case 44: // image loader
        // Combines the Context binding with the shared OkHttp binding. The result is typed d.
        return (T) DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory.provideImageLoader(readerSDKSingletonComponent.provideContextProvider.get(), readerSDKSingletonComponent.provideOkHttpClientProvider.get());

        case 45: // com.fenvevo.merchant.reader.controllers.EmvCardReaderController
        // Seven arguments, including the payment controller of id 38 and a new
        // MergedCheckoutFeatureFlag.
        return (T) new EmvCardReaderController(readerSDKSingletonComponent.paymentControllerProvider.get(), readerSDKSingletonComponent.readerConfigurationModelProvider.get(), readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.readerQualityIndicatorEventHandlerProvider.get(), readerSDKSingletonComponent.cardReaderHelperProvider.get(), readerSDKSingletonComponent.rpcReaderManagerProvider.get(), readerSDKSingletonComponent.mergedCheckoutFeatureFlag());

        case 46: // com.fenvevo.merchant.reader.tracking.stub.PythiaMonitoringLoggerStub
        return (T) new PythiaMonitoringLoggerStub();

        case 47: // com.fenvevo.merchant.reader.tracking.stub.CrashTrackerStub
        return (T) new CrashTrackerStub();

        case 48: // com.fenvevo.merchant.reader.autoreceipt.AutoReceiptFeatureFlag
        // Uses remote config and the identity model.
        return (T) new AutoReceiptFeatureFlag(readerSDKSingletonComponent.bindRemoteConfigProvider.get(), readerSDKSingletonComponent.identityModelProvider.get());

        // Reached only by an id outside 0 to 48. The AssertionError carries that id, for example
        // AssertionError(49).
        default: throw new AssertionError(id);
      }
    }
  }
}

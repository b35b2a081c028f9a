/*
 * Wires the reader module's activities, fragments, adapters and helpers from one ReaderEntryPoint,
 * implementing ReaderAppSingletonComponent. Every dependency either comes straight from an
 * entry-point accessor or is built by a private method here, and those methods draw on the entry
 * point and on one another. The public inject overloads take an object that already exists and set
 * its fields through the matching *_MembersInjector static methods. The accessors at the end pass
 * selected entry-point objects to outside callers. Apart from the EndpointResolver provider set up
 * once by the constructor, nothing built here is kept, so every builder call makes new instances.
 */
package com.fenvevo.merchant.reader.di.dagger;

import app.dialog.NetworkUtils2;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbManager;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;
import com.fenvevo.base.analytics.observability.FirebaseWrapper;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.common.affiliate.AffiliateHelper;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.LoginStateProvider;
import com.fenvevo.base.common.featureflag.FeatureFlagPreferenceManager;
import com.fenvevo.base.common.featureflag.FeatureFlagProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.base.common.token.AccessTokenChecker;
import com.fenvevo.base.common.token.ExpiredTokenHandler;
import com.fenvevo.base.common.util.OSUtils;
import com.fenvevo.base.common.util.UrlUtils;
import com.fenvevo.base.common.util.WebUtil;
import com.fenvevo.identity.auth.manager.AuthManager;
import com.fenvevo.identity.auth.tracking.IdentityObservabilityLogger;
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
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.managers.PaxStoneMigrationPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker;
import com.fenvevo.merchant.reader.identitylib.observability.RegisterSerialNumberTracking;
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity;
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity_MembersInjector;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity_MembersInjector;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginViewModel;
import com.fenvevo.merchant.reader.jsonRpcUtilities.jsonEnvelope_MembersInjector;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction;
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction_MembersInjector;
import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter_Factory;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter_MembersInjector;
import com.fenvevo.merchant.reader.presenter.ReceiptPresenter;
import com.fenvevo.merchant.reader.tracking.ReaderCheckoutTracking;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract;
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity;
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

import scoping.RequestGuard;

import http.PrinterState;

import inject.Provider;

import imaging.ImageLoader;

/**
 * Holds the entry point, a reference to itself and one provider. Each inject or builder call
 * invokes the readerEntryPoint accessors again instead of reusing earlier results, so two
 * injections of the same screen ask the entry point twice for the same kind of object.
 */
public final class DaggerReaderAppSingletonComponent implements ReaderAppSingletonComponent {
    /**
     * Source of every externally supplied object, set once in the constructor. The builders,
     * inject methods and public accessors read it directly; SwitchingProvider reaches it through
     * its own component reference. Each value read from it is passed to
     * NetworkUtils2.checkComponentNotNull before it is used or injected.
     */
    private final ReaderEntryPoint readerEntryPoint;
    /**
     * Points at this object. Java runs field initializers before the constructor body, so this
     * field already holds a reference when initialize hands it to SwitchingProvider.
     */
    private final DaggerReaderAppSingletonComponent readerAppSingletonComponent =
            this;
    /**
     * The one provider this component keeps between calls. It is assigned in initialize and read
     * by networkUtils(). It is not final, so networkUtils() depends on initialize having run
     * first; the private constructor calls initialize straight away.
     */
    private Provider<EndpointResolver> endpointResolverProvider;

    /**
     * Delegates to injectReaderModuleCoreState. That path also builds a LogoutReaderUtils, which
     * in turn builds an IdentityAuthLoginToggle and a FeatureUtils on every injection.
     */
    @Override
    public void inject(ReaderModuleCoreState readerModuleCoreState) {
        injectReaderModuleCoreState(readerModuleCoreState);
    }

    /**
     * Sets no fields. The SoloUsbIdentifier objects that other classes here use are built by
     * soloUsbIdentifier() with constructor arguments.
     */
    @Override
    public void inject(SoloUsbIdentifier soloUsbIdentifier) {
    }

    /**
     * Sets no fields. The ReceiptPresenter given to TxSuccessFragment is built separately by
     * receiptPresenter() with constructor arguments.
     */
    @Override
    public void inject(ReceiptPresenter receiptPresenter) {
    }

    /**
     * Hands off to injectLoginActivity, the widest injection in this component. It makes
     * twenty-two injector calls and builds several helper objects on every call.
     */
    @Override
    public void inject(LoginActivity loginActivity) {
        injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(ReaderTroubleshootingActivity readerTroubleshootingActivity) {
    }

    /**
     * Delegates to injectSSOLoginActivity. That path builds an SSOLoginViewModel.Factory from
     * sixteen arguments, one of them a PaxStoneMigrationPreferencesManager made for this call.
     */
    @Override
    public void inject(SSOLoginActivity ssoLoginActivity) {
        injectSSOLoginActivity(ssoLoginActivity);
    }

    /**
     * Delegates to injectrpcAction, which splits the work between two different members injectors.
     */
    @Override
    public void inject(rpcAction rpcAction) {
        injectrpcAction(rpcAction);
    }

    /**
     * Delegates to injectAutoReceiptSettingsActivity, which sets a single field, the view-model
     * factory.
     */
    @Override
    public void inject(AutoReceiptSettingsActivity autoReceiptSettingsActivity) {
        injectAutoReceiptSettingsActivity(autoReceiptSettingsActivity);
    }

    /**
     * Delegates to injectBtTroubleshootingActivity, which sets one field: the troubleshooting
     * presenter from the entry point.
     */
    @Override
    public void inject(BtTroubleshootingActivity btTroubleshootingActivity) {
        injectBtTroubleshootingActivity(btTroubleshootingActivity);
    }

    /**
     * Delegates to injectCardReaderPageActivity. Its view-model factory is the most expensive
     * object built here; see cardReaderPageViewModelFactory for the instance counts.
     */
    @Override
    public void inject(CardReaderPageActivity cardReaderPageActivity) {
        injectCardReaderPageActivity(cardReaderPageActivity);
    }

    /**
     * Delegates to injectCardReaderPaymentAPIDrivenPageActivity. All ten of its fields come from
     * the entry point, except a ReaderAffiliateHelper built on the spot.
     */
    @Override
    public void inject(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity) {
        injectCardReaderPaymentAPIDrivenPageActivity(cardReaderPaymentAPIDrivenPageActivity);
    }

    /**
     * Delegates to injectCardReaderPaymentFragment. It sets the affiliate model and config
     * provider, the same pair that several payment fragments below also receive through
     * CardReaderPaymentFragment_MembersInjector.
     */
    @Override
    public void inject(CardReaderPaymentFragment cardReaderPaymentFragment) {
        injectCardReaderPaymentFragment(cardReaderPaymentFragment);
    }

    /**
     * Delegates to injectCardReaderSetupActivity. It builds a BluetoothHelper, a firmware update
     * controller, a SoloUsbIdentifier and a ReaderOSUtils for this one activity.
     */
    @Override
    public void inject(CardReaderSetupActivity cardReaderSetupActivity) {
        injectCardReaderSetupActivity(cardReaderSetupActivity);
    }

    @Override
    public void inject(PaymentSettingsActivity paymentSettingsActivity) {
    }

    @Override
    public void inject(ListSelectionAdapter listSelectionAdapter) {
    }

    /**
     * Only the nested ViewHolder receives the image loader. The ListSelectionAdapter overload just
     * above sets nothing on the adapter itself.
     */
    @Override
    public void inject(ListSelectionAdapter.ViewHolder viewHolder) {
        injectViewHolder(viewHolder);
    }

    @Override
    public void inject(CheckoutAnimationController checkoutAnimationController) {
    }

    @Override
    public void inject(ClearableAutoCompleteTextView clearableAutoCompleteTextView) {
    }

    /**
     * Delegates to injectListSelectionFragment: two fields set through
     * CardReaderPaymentFragment_MembersInjector, then two through its own injector.
     */
    @Override
    public void inject(ListSelectionFragment listSelectionFragment) {
        injectListSelectionFragment(listSelectionFragment);
    }

    /**
     * Delegates to injectManualEntryFragment: the shared affiliate and config pair, plus the
     * payment controller.
     */
    @Override
    public void inject(ManualEntryFragment manualEntryFragment) {
        injectManualEntryFragment(manualEntryFragment);
    }

    /**
     * Delegates to injectPaymentSettingsFragment. Its setup-intent use case carries a fresh
     * SoloUsbIdentifier and FeatureUtils chain.
     */
    @Override
    public void inject(PaymentSettingsFragment paymentSettingsFragment) {
        injectPaymentSettingsFragment(paymentSettingsFragment);
    }

    /**
     * Delegates to injectGarneTecBtMoreHelpFragment, which includes a ReaderOSUtils built from the
     * configuration model.
     */
    @Override
    public void inject(GarneTecBtMoreHelpFragment garneTecBtMoreHelpFragment) {
        injectGarneTecBtMoreHelpFragment(garneTecBtMoreHelpFragment);
    }

    /**
     * Delegates to injectGarneTecBtToggleFragment, which fills its BtTroubleshootingFragment
     * fields first and then its own.
     */
    @Override
    public void inject(GarneTecBtToggleFragment garneTecBtToggleFragment) {
        injectGarneTecBtToggleFragment(garneTecBtToggleFragment);
    }

    /**
     * Delegates to injectGarneTecErrorFragment: the configuration model and a new ReaderOSUtils.
     */
    @Override
    public void inject(GarneTecErrorFragment garneTecErrorFragment) {
        injectGarneTecErrorFragment(garneTecErrorFragment);
    }

    /**
     * Delegates to injectGarneTecFirmwareUploadFailedFragment, which sets only the reader
     * preferences manager.
     */
    @Override
    public void inject(GarneTecFirmwareUploadFailedFragment garneTecFirmwareUploadFailedFragment) {
        injectGarneTecFirmwareUploadFailedFragment(garneTecFirmwareUploadFailedFragment);
    }

    /**
     * Delegates to injectGarneTecFirmwareUploadOngoingFragment, which likewise sets only the
     * reader preferences manager.
     */
    @Override
    public void inject(GarneTecFirmwareUploadOngoingFragment garneTecFirmwareUploadOngoingFragment) {
        injectGarneTecFirmwareUploadOngoingFragment(garneTecFirmwareUploadOngoingFragment);
    }

    /**
     * Delegates to injectGarneTecOverlayPageFragment, which sets only the observability adapter.
     */
    @Override
    public void inject(GarneTecOverlayPageFragment garneTecOverlayPageFragment) {
        injectGarneTecOverlayPageFragment(garneTecOverlayPageFragment);
    }

    /**
     * Delegates to injectReadCardFragment. That path builds a whole CardReaderPresenter, so it is
     * the heaviest fragment injection here.
     */
    @Override
    public void inject(ReadCardFragment readCardFragment) {
        injectReadCardFragment(readCardFragment);
    }

    /**
     * Delegates to injectStopAutoReceiptsNotificationModal, which sets only the analytics object.
     */
    @Override
    public void inject(StopAutoReceiptsNotificationModal stopAutoReceiptsNotificationModal) {
        injectStopAutoReceiptsNotificationModal(stopAutoReceiptsNotificationModal);
    }

    /**
     * Delegates to injectSumUpBtSmartScanner: Bluetooth state helper, observability adapter and
     * analytics, all from the entry point.
     */
    @Override
    public void inject(SumUpBtSmartScanner sumUpBtSmartScanner) {
        injectSumUpBtSmartScanner(sumUpBtSmartScanner);
    }

    /**
     * Delegates to injectTxFailedFragment, which sets the affiliate model and config provider
     * twice, once through each of two injectors.
     */
    @Override
    public void inject(TxFailedFragment txFailedFragment) {
        injectTxFailedFragment(txFailedFragment);
    }

    /**
     * Delegates to injectTxSuccessFragment, which builds a ReceiptPresenter and a view-model
     * factory that carries a SoloPrinterController.
     */
    @Override
    public void inject(TxSuccessFragment txSuccessFragment) {
        injectTxSuccessFragment(txSuccessFragment);
    }

    /**
     * Delegates to injectBtTroubleshootingFragment. Its three injector calls are the same three
     * that BtResetHomeFragment and GarneTecBtToggleFragment repeat.
     */
    @Override
    public void inject(BtTroubleshootingFragment btTroubleshootingFragment) {
        injectBtTroubleshootingFragment(btTroubleshootingFragment);
    }

    /**
     * Delegates to injectBtResetHomeFragment: the three BtTroubleshootingFragment fields plus two
     * of its own.
     */
    @Override
    public void inject(BtResetHomeFragment btResetHomeFragment) {
        injectBtResetHomeFragment(btResetHomeFragment);
    }

    /**
     * Delegates to injectCardIconUpdater, which sets only the image loader.
     */
    @Override
    public void inject(CardIconUpdater cardIconUpdater) {
        injectCardIconUpdater(cardIconUpdater);
    }

    /**
     * Delegates to injectPaymentSettingAdapter, which sets only the image loader.
     */
    @Override
    public void inject(PaymentSettingAdapter paymentSettingAdapter) {
        injectPaymentSettingAdapter(paymentSettingAdapter);
    }

    /**
     * Delegates to injectSignatureFragment: the shared affiliate and config pair plus five fields
     * of its own.
     */
    @Override
    public void inject(SignatureFragment signatureFragment) {
        injectSignatureFragment(signatureFragment);
    }

    /**
     * Delegates to injectBluetoothResetInstructionsFragment, which builds a WebUtil chain and two
     * use cases.
     */
    @Override
    public void inject(BluetoothResetInstructionsFragment bluetoothResetInstructionsFragment) {
        injectBluetoothResetInstructionsFragment(bluetoothResetInstructionsFragment);
    }

    /**
     * Delegates to injectBluetoothSetupInstructionsFragment. It matches the reset-instructions
     * path except that it sets no marketing-name use case.
     */
    @Override
    public void inject(BluetoothSetupInstructionsFragment bluetoothSetupInstructionsFragment) {
        injectBluetoothSetupInstructionsFragment(bluetoothSetupInstructionsFragment);
    }

    /**
     * Delegates to injectBtConnectionFailureFragment, which also builds a
     * GetMobileDeviceTypeUseCase from the config provider.
     */
    @Override
    public void inject(BtConnectionFailureFragment btConnectionFailureFragment) {
        injectBtConnectionFailureFragment(btConnectionFailureFragment);
    }

    /**
     * Delegates to injectBtResetOptionFragment: two use cases, a new BluetoothHelper and the
     * state-change helper.
     */
    @Override
    public void inject(BtResetOptionFragment btResetOptionFragment) {
        injectBtResetOptionFragment(btResetOptionFragment);
    }

    /**
     * Delegates to injectReaderNotFoundFragment, which sets two use cases.
     */
    @Override
    public void inject(ReaderNotFoundFragment readerNotFoundFragment) {
        injectReaderNotFoundFragment(readerNotFoundFragment);
    }

    /**
     * Delegates to injectReaderSelectionFragment, which sets three use cases; two of them read the
     * identity model.
     */
    @Override
    public void inject(ReaderSelectionFragment readerSelectionFragment) {
        injectReaderSelectionFragment(readerSelectionFragment);
    }

    /**
     * Private, so instances come only from Factory.create, which has already rejected null
     * arguments. SwitchingProvider reads readerEntryPoint only when get() runs. The provider made
     * in initialize therefore needs this field set before its first use, not before it is built.
     */
    private DaggerReaderAppSingletonComponent(ReaderEntryPoint readerEntryPointParam, Context contextParam) {
        this.readerEntryPoint = readerEntryPointParam;
        initialize(readerEntryPointParam, contextParam);
    }

    /**
     * Builds a new factory on every call from the analytics object and identity model that the
     * entry point returns at that moment. AutoReceiptSettingsActivity is the one caller.
     */
    private AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory autoReceiptsViewModelFactory() {
        Analytics analytics = readerEntryPoint.analytics();
        NetworkUtils2.checkComponentNotNull(analytics);
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        return new AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory(analytics, identityModel);
    }

    /**
     * Called from seven places: cardReaderPresenter, cardReaderTileHelper,
     * getIsSoloPrinterConnectedUseCase and the injections for BtResetOptionFragment,
     * CardReaderPresenter, CardReaderSetupActivity and GarneTecBtToggleFragment. Nothing is
     * cached, so each call site gets its own BluetoothHelper.
     */
    private BluetoothHelper bluetoothHelper() {
        Context context = readerEntryPoint.context();
        NetworkUtils2.checkComponentNotNull(context);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        return new BluetoothHelper(context, configProvider);
    }

    /**
     * Combines five entry-point objects with two built here. networkUtils() runs twice per build:
     * once for the controller's own argument and once inside firmwareDownloadController(). The
     * controller and its download controller therefore receive separate NetworkUtils objects, each
     * from its own endpointResolverProvider.get() call.
     */
    private CardReaderFirmwareUpdateController cardReaderFirmwareUpdateController() {
        ReaderQualityIndicatorEventHandler qualityIndicatorEventHandler = readerEntryPoint.readerQualityIndicatorEventHandler();
        NetworkUtils2.checkComponentNotNull(qualityIndicatorEventHandler);
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        CardReaderHelper cardReaderHelper = readerEntryPoint.cardReaderHelper();
        NetworkUtils2.checkComponentNotNull(cardReaderHelper);
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        rpcReaderManager rpcReaderManager = readerEntryPoint.rpcReaderManager();
        NetworkUtils2.checkComponentNotNull(rpcReaderManager);
        return new CardReaderFirmwareUpdateController(qualityIndicatorEventHandler, readerPreferencesManager, cardReaderHelper, readerCoreManager, rpcReaderManager, networkUtils(), firmwareDownloadController());
    }

    /**
     * One call builds three separate CardReaderTileHelper objects: one inside
     * cardReaderTileMapper(), one inside toggleHeaderMapper() and one passed directly. Each helper
     * builds a firmware update controller that calls networkUtils() twice. Building this factory
     * once therefore makes six NetworkUtils objects and six endpointResolverProvider.get() calls.
     */
    private CardReaderPageViewModel.CardReaderPageViewModelFactory cardReaderPageViewModelFactory() {
        ReaderConfigurationModel readerConfigurationModel = readerEntryPoint.readerConfigurationModel();
        NetworkUtils2.checkComponentNotNull(readerConfigurationModel);
        CardReaderTileMapper tileMapper = cardReaderTileMapper();
        MerchantActivationCodeMapper activationCodeMapper = merchantActivationCodeMapper();
        ToggleHeaderMapper headerMapper = toggleHeaderMapper();
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        return new CardReaderPageViewModel.CardReaderPageViewModelFactory(readerConfigurationModel, tileMapper, activationCodeMapper, headerMapper, readerCoreManager, cardReaderTileHelper());
    }

    /**
     * Passes twenty constructor arguments to CardReaderPresenter_Factory.newInstance, then hands
     * the result to injectCardReaderPresenter, which sets fields again from fresh calls. The
     * BluetoothHelper, firmware update controller, ReaderCheckoutTracking and
     * UsbDiscoveryController are thus built twice per presenter, once for the constructor and once
     * for the fields. RemoteConfig is the one dependency supplied only through the fields.
     */
    private CardReaderPresenter cardReaderPresenter() {
        BluetoothHelper bluetoothHelper = bluetoothHelper();
        CardReaderBTSmartDiscoveryController discoveryController = readerEntryPoint.cardReaderBtSmartDiscoveryController();
        NetworkUtils2.checkComponentNotNull(discoveryController);
        EmvCardReaderController emvCardReaderController = readerEntryPoint.emvCardReaderController();
        NetworkUtils2.checkComponentNotNull(emvCardReaderController);
        CardReaderPaymentFlowController paymentFlowController = readerEntryPoint.cardReaderPaymentFlowController();
        NetworkUtils2.checkComponentNotNull(paymentFlowController);
        PaymentController paymentController = readerEntryPoint.paymentController();
        NetworkUtils2.checkComponentNotNull(paymentController);
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        CardReaderFirmwareUpdateController firmwareUpdateController = cardReaderFirmwareUpdateController();
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        ReaderObservabilityAdapterApi observabilityAdapter = readerEntryPoint.readerObservabilityAdapter();
        NetworkUtils2.checkComponentNotNull(observabilityAdapter);
        Analytics analytics = readerEntryPoint.analytics();
        NetworkUtils2.checkComponentNotNull(analytics);
        CardReaderMetricsHelper cardReaderMetricsHelper = readerEntryPoint.cardReaderMetricsHelper();
        NetworkUtils2.checkComponentNotNull(cardReaderMetricsHelper);
        ReaderCheckoutTracking checkoutTracking = readerCheckoutTracking();
        CardReaderHelper cardReaderHelper = readerEntryPoint.cardReaderHelper();
        NetworkUtils2.checkComponentNotNull(cardReaderHelper);
        LocationManager locationManager = readerEntryPoint.locationManager();
        NetworkUtils2.checkComponentNotNull(locationManager);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        TipOnCardReaderHelper tipOnCardReaderHelper = readerEntryPoint.tipOnCardReaderHelper();
        NetworkUtils2.checkComponentNotNull(tipOnCardReaderHelper);
        ReaderQualityIndicatorEventHandler qualityIndicatorEventHandler = readerEntryPoint.readerQualityIndicatorEventHandler();
        NetworkUtils2.checkComponentNotNull(qualityIndicatorEventHandler);
        PythiaMonitoringLogger pythiaMonitoringLogger = readerEntryPoint.pythiaMonitoringLogger();
        NetworkUtils2.checkComponentNotNull(pythiaMonitoringLogger);
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        return injectCardReaderPresenter(CardReaderPresenter_Factory.newInstance(bluetoothHelper, discoveryController, emvCardReaderController, paymentFlowController, paymentController, readerCoreManager, firmwareUpdateController, readerPreferencesManager, observabilityAdapter, analytics, cardReaderMetricsHelper, checkoutTracking, cardReaderHelper, locationManager, configProvider, tipOnCardReaderHelper, qualityIndicatorEventHandler, pythiaMonitoringLogger, identityModel, usbDiscoveryController()));
    }

    /**
     * GetCardReaderPageIconUseCase takes no arguments and is created inline. The marketing-name
     * use case and the firmware update controller come from their own builders, so every tile
     * helper brings its own pair of NetworkUtils objects.
     */
    private CardReaderTileHelper cardReaderTileHelper() {
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        BluetoothHelper bluetoothHelper = bluetoothHelper();
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        CardReaderHelper cardReaderHelper = readerEntryPoint.cardReaderHelper();
        NetworkUtils2.checkComponentNotNull(cardReaderHelper);
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        return new CardReaderTileHelper(readerCoreManager, bluetoothHelper, identityModel, cardReaderHelper, readerPreferencesManager, cardReaderFirmwareUpdateController(), new GetCardReaderPageIconUseCase(), getReaderMarketingNameUseCase());
    }

    /**
     * Builds a new tile helper for each mapper. The mapper does not share a helper with the one
     * passed separately into the page view-model factory.
     */
    private CardReaderTileMapper cardReaderTileMapper() {
        Context context = readerEntryPoint.context();
        NetworkUtils2.checkComponentNotNull(context);
        CardReaderTileHelper tileHelper = cardReaderTileHelper();
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        return new CardReaderTileMapper(context, tileHelper, readerPreferencesManager);
    }

    /**
     * Returns a new Factory on every call. The nested Factory's constructor is private, so code
     * outside reaches create only through this method.
     */
    public static ReaderAppSingletonComponent.Factory factory() {
        return new Factory();
    }

    /**
     * Wraps the entry point's SharedPreferences. Only featureUtils() uses it.
     */
    private FeatureFlagPreferenceManager featureFlagPreferenceManager() {
        SharedPreferences sharedPreferences = readerEntryPoint.sharedPreferences();
        NetworkUtils2.checkComponentNotNull(sharedPreferences);
        return new FeatureFlagPreferenceManager(sharedPreferences);
    }

    /**
     * Wraps the entry point's ConfigProvider. Only featureUtils() uses it.
     */
    private FeatureFlagProvider featureFlagProvider() {
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        return new FeatureFlagProvider(configProvider);
    }

    /**
     * Combines the configuration model with the RPC reader manager. Only CardReaderPageActivity
     * receives it, and it is rebuilt on every injection.
     */
    private FeatureSettingsUpdateHandler featureSettingsUpdateHandler() {
        ReaderConfigurationModel readerConfigurationModel = readerEntryPoint.readerConfigurationModel();
        NetworkUtils2.checkComponentNotNull(readerConfigurationModel);
        rpcReaderManager rpcReaderManager = readerEntryPoint.rpcReaderManager();
        NetworkUtils2.checkComponentNotNull(rpcReaderManager);
        return new FeatureSettingsUpdateHandler(readerConfigurationModel, rpcReaderManager);
    }

    /**
     * Called from identityAuthLoginToggle() and soloUsbIdentifier(). Each call makes a new
     * preference manager and a new provider over the entry point's SharedPreferences and
     * ConfigProvider.
     */
    private FeatureUtils featureUtils() {
        return new FeatureUtils(featureFlagPreferenceManager(), featureFlagProvider());
    }

    /**
     * Reached only through cardReaderFirmwareUpdateController(). Its NetworkUtils is a different
     * object from the one that controller receives directly.
     */
    private FirmwareDownloadController firmwareDownloadController() {
        return new FirmwareDownloadController(networkUtils());
    }

    /**
     * Reads the identity model at build time. The three instruction and failure troubleshooting
     * fragments receive their own copies.
     */
    private GetBaseSupportUrlByCountryUseCase getBaseSupportUrlByCountryUseCase() {
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        return new GetBaseSupportUrlByCountryUseCase(identityModel);
    }

    /**
     * Used by CardReaderPageActivity, PaymentSettingsFragment and ReadCardFragment. Each gets a
     * new use case wrapping a new SoloUsbIdentifier.
     */
    private GetCardReaderSetupActivityIntentUseCase getCardReaderSetupActivityIntentUseCase() {
        return new GetCardReaderSetupActivityIntentUseCase(soloUsbIdentifier());
    }

    /**
     * Builds its own BluetoothHelper and WakeupCardReaderUseCase. soloPrinterController() reaches
     * this method twice, once directly and once through printWithSoloPrinterUseCase(), so one
     * printer controller holds two such use cases.
     */
    private GetIsSoloPrinterConnectedUseCase getIsSoloPrinterConnectedUseCase() {
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        CardReaderHelper cardReaderHelper = readerEntryPoint.cardReaderHelper();
        NetworkUtils2.checkComponentNotNull(cardReaderHelper);
        return new GetIsSoloPrinterConnectedUseCase(readerCoreManager, readerPreferencesManager, cardReaderHelper, bluetoothHelper(), wakeupCardReaderUseCase());
    }

    /**
     * Only BtConnectionFailureFragment uses it, with the config provider as its sole input.
     */
    private GetMobileDeviceTypeUseCase getMobileDeviceTypeUseCase() {
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        return new GetMobileDeviceTypeUseCase(configProvider);
    }

    /**
     * Called from cardReaderTileHelper and from the injections for five troubleshooting fragments.
     * Each call site gets a new instance over the same entry-point identity model.
     */
    private GetReaderMarketingNameUseCase getReaderMarketingNameUseCase() {
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        return new GetReaderMarketingNameUseCase(identityModel);
    }

    /**
     * Only ReaderSelectionFragment uses it; it depends on the identity model alone.
     */
    private GetTroubleshootedReaderArrayByCountryUseCase getTroubleshootedReaderArrayByCountryUseCase() {
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        return new GetTroubleshootedReaderArrayByCountryUseCase(identityModel);
    }

    /**
     * Called from injectLoginActivity, injectTxFailedFragment and logoutReaderUtils. Each call
     * builds a new FeatureUtils, and with it a new feature-flag preference manager and provider.
     */
    private IdentityAuthLoginToggle identityAuthLoginToggle() {
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        IdentityPreferencesManager identityPreferencesManager = readerEntryPoint.identityPreferencesManager();
        NetworkUtils2.checkComponentNotNull(identityPreferencesManager);
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        return new IdentityAuthLoginToggle(configProvider, identityPreferencesManager, affiliateModel, featureUtils());
    }

    /**
     * Runs once, from the constructor, and sets up the one provider this component stores. How
     * repeated get() calls behave depends on RequestGuard.wrap, since the SwitchingProvider itself
     * builds a new resolver whenever it is asked.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ReaderEntryPoint readerEntryPointParam, final Context contextParam) {
        // Id 0 has to match the case in SwitchingProvider.get(); any other id would throw
        // AssertionError on the first get().
        this.endpointResolverProvider = RequestGuard.wrap(new SwitchingProvider<EndpointResolver>(readerAppSingletonComponent, 0));
    }

    /**
     * The view-model factory is the only field, built fresh by autoReceiptsViewModelFactory().
     */
    private AutoReceiptSettingsActivity injectAutoReceiptSettingsActivity(AutoReceiptSettingsActivity instance) {
        AutoReceiptSettingsActivity_MembersInjector.injectViewModelFactory(instance, autoReceiptsViewModelFactory());
        return instance;
    }

    /**
     * webUtil() builds a chain of WebUtil over UrlUtils over OSUtils. The instructions use case
     * takes no arguments and is created inline. The base-support-URL and marketing-name use cases
     * both read the identity model.
     */
    private BluetoothResetInstructionsFragment injectBluetoothResetInstructionsFragment(BluetoothResetInstructionsFragment instance) {
        BluetoothResetInstructionsFragment_MembersInjector.injectWebUtil(instance, webUtil());
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        BluetoothResetInstructionsFragment_MembersInjector.injectAppConfigProvider(instance, configProvider);
        BluetoothResetInstructionsFragment_MembersInjector.injectGetBluetoothResetInstructionsUiModelUseCase(instance, new GetBluetoothResetInstructionsUiModelUseCase());
        BluetoothResetInstructionsFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
        BluetoothResetInstructionsFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        return instance;
    }

    /**
     * Same pattern as the reset-instructions fragment, with a setup-instructions use case and no
     * marketing-name use case.
     */
    private BluetoothSetupInstructionsFragment injectBluetoothSetupInstructionsFragment(BluetoothSetupInstructionsFragment instance) {
        BluetoothSetupInstructionsFragment_MembersInjector.injectWebUtil(instance, webUtil());
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        BluetoothSetupInstructionsFragment_MembersInjector.injectAppConfigProvider(instance, configProvider);
        BluetoothSetupInstructionsFragment_MembersInjector.injectGetBluetoothSetupInstructionsUiModelUseCase(instance, new GetBluetoothSetupInstructionsUiModelUseCase());
        BluetoothSetupInstructionsFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
        return instance;
    }

    /**
     * Sets six fields. The config provider goes through injectConfigProvider here, while the two
     * instruction fragments use injectAppConfigProvider.
     */
    private BtConnectionFailureFragment injectBtConnectionFailureFragment(BtConnectionFailureFragment instance) {
        BtConnectionFailureFragment_MembersInjector.injectWebUtil(instance, webUtil());
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        BtConnectionFailureFragment_MembersInjector.injectConfigProvider(instance, configProvider);
        BtConnectionFailureFragment_MembersInjector.injectGetBtConnectionFailureUiModelUseCase(instance, new GetBtConnectionFailureUiModelUseCase());
        BtConnectionFailureFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
        BtConnectionFailureFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        BtConnectionFailureFragment_MembersInjector.injectGetMobileDeviceTypeUseCase(instance, getMobileDeviceTypeUseCase());
        return instance;
    }

    /**
     * The first three fields go through BtTroubleshootingFragment_MembersInjector in the same
     * order as injectBtTroubleshootingFragment. Only then does this fragment's own injector add
     * the configuration model and a new ReaderOSUtils.
     */
    private BtResetHomeFragment injectBtResetHomeFragment(BtResetHomeFragment instance) {
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManager);
        BtTroubleshootingContract.Presenter troubleshootingPresenter = readerEntryPoint.btTroubleshootingPresenter();
        NetworkUtils2.checkComponentNotNull(troubleshootingPresenter);
        BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, troubleshootingPresenter);
        ReaderObservabilityAdapterApi observabilityAdapter = readerEntryPoint.readerObservabilityAdapter();
        NetworkUtils2.checkComponentNotNull(observabilityAdapter);
        BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, observabilityAdapter);
        ReaderConfigurationModel readerConfigurationModel = readerEntryPoint.readerConfigurationModel();
        NetworkUtils2.checkComponentNotNull(readerConfigurationModel);
        BtResetHomeFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModel);
        BtResetHomeFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
        return instance;
    }

    /**
     * The Bluetooth helper is built here, while the state-change helper comes from the entry
     * point. Both are needed to react to adapter changes in this fragment.
     */
    private BtResetOptionFragment injectBtResetOptionFragment(BtResetOptionFragment instance) {
        BtResetOptionFragment_MembersInjector.injectGetBtResetOptionUiModelUseCase(instance, new GetBtResetOptionUiModelUseCase());
        BtResetOptionFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        BtResetOptionFragment_MembersInjector.injectBluetoothHelper(instance, bluetoothHelper());
        BluetoothStateChangeHelper stateChangeHelper = readerEntryPoint.bluetoothStateChangeHelper();
        NetworkUtils2.checkComponentNotNull(stateChangeHelper);
        BtResetOptionFragment_MembersInjector.injectBluetoothStateChangeHelper(instance, stateChangeHelper);
        return instance;
    }

    /**
     * The presenter instance is whatever btTroubleshootingPresenter() returns. The same accessor
     * also feeds the troubleshooting fragments, CardReaderSetupActivity and ReadCardFragment.
     */
    private BtTroubleshootingActivity injectBtTroubleshootingActivity(BtTroubleshootingActivity instance) {
        BtTroubleshootingContract.Presenter troubleshootingPresenter = readerEntryPoint.btTroubleshootingPresenter();
        NetworkUtils2.checkComponentNotNull(troubleshootingPresenter);
        BtTroubleshootingActivity_MembersInjector.injectMBtTroubleshootingPresenter(instance, troubleshootingPresenter);
        return instance;
    }

    /**
     * Sets the three fields shared by every fragment injected through
     * BtTroubleshootingFragment_MembersInjector: preferences, troubleshooting presenter and
     * observability adapter.
     */
    private BtTroubleshootingFragment injectBtTroubleshootingFragment(BtTroubleshootingFragment instance) {
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManager);
        BtTroubleshootingContract.Presenter troubleshootingPresenter = readerEntryPoint.btTroubleshootingPresenter();
        NetworkUtils2.checkComponentNotNull(troubleshootingPresenter);
        BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, troubleshootingPresenter);
        ReaderObservabilityAdapterApi observabilityAdapter = readerEntryPoint.readerObservabilityAdapter();
        NetworkUtils2.checkComponentNotNull(observabilityAdapter);
        BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, observabilityAdapter);
        return instance;
    }

    /**
     * Same image-loader accessor as the adapters and payment fragments.
     */
    private CardIconUpdater injectCardIconUpdater(CardIconUpdater instance) {
        ImageLoader imageLoader = readerEntryPoint.imageLoader();
        NetworkUtils2.checkComponentNotNull(imageLoader);
        CardIconUpdater_MembersInjector.injectMImageLoader(instance, imageLoader);
        return instance;
    }

    /**
     * Sets five fields. The view-model factory is the most expensive; the feature-settings handler
     * and setup-intent use case are also built for this one call.
     */
    private CardReaderPageActivity injectCardReaderPageActivity(CardReaderPageActivity instance) {
        ReaderConfigurationModel readerConfigurationModel = readerEntryPoint.readerConfigurationModel();
        NetworkUtils2.checkComponentNotNull(readerConfigurationModel);
        CardReaderPageActivity_MembersInjector.injectReaderConfigurationModel(instance, readerConfigurationModel);
        CardReaderPageActivity_MembersInjector.injectViewModelFactory(instance, cardReaderPageViewModelFactory());
        CardReaderPageActivity_MembersInjector.injectFeatureSettingsHandler(instance, featureSettingsUpdateHandler());
        CardReaderPageActivity_MembersInjector.injectGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
        PermissionUtils permissionUtils = readerEntryPoint.permissionUtils();
        NetworkUtils2.checkComponentNotNull(permissionUtils);
        CardReaderPageActivity_MembersInjector.injectPermissionUtils(instance, permissionUtils);
        return instance;
    }

    /**
     * Sets ten fields. Only the ReaderAffiliateHelper is built here; the other nine come straight
     * from entry-point accessors in the order shown.
     */
    private CardReaderPaymentAPIDrivenPageActivity injectCardReaderPaymentAPIDrivenPageActivity(CardReaderPaymentAPIDrivenPageActivity instance) {
        CardReaderPaymentFlowController paymentFlowController = readerEntryPoint.cardReaderPaymentFlowController();
        NetworkUtils2.checkComponentNotNull(paymentFlowController);
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMCardReaderPaymentFlowController(instance, paymentFlowController);
        LocationManager locationManager = readerEntryPoint.locationManager();
        NetworkUtils2.checkComponentNotNull(locationManager);
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMLocationManager(instance, locationManager);
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMAffiliateModel(instance, affiliateModel);
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMIdentityModel(instance, identityModel);
        ReaderObservabilityAdapterApi observabilityAdapter = readerEntryPoint.readerObservabilityAdapter();
        NetworkUtils2.checkComponentNotNull(observabilityAdapter);
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMObservabilityAdapter(instance, observabilityAdapter);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMConfigProvider(instance, configProvider);
        PermissionUtils permissionUtils = readerEntryPoint.permissionUtils();
        NetworkUtils2.checkComponentNotNull(permissionUtils);
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMPermissionUtils(instance, permissionUtils);
        rpcReaderManager rpcReaderManager = readerEntryPoint.rpcReaderManager();
        NetworkUtils2.checkComponentNotNull(rpcReaderManager);
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMRpcReaderManager(instance, rpcReaderManager);
        TipOnCardReaderHelper tipOnCardReaderHelper = readerEntryPoint.tipOnCardReaderHelper();
        NetworkUtils2.checkComponentNotNull(tipOnCardReaderHelper);
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMTipOnCardReaderHelper(instance, tipOnCardReaderHelper);
        return instance;
    }

    /**
     * Sets the affiliate and config pair that the other payment fragments receive through this
     * same injector before their own fields are set.
     */
    private CardReaderPaymentFragment injectCardReaderPaymentFragment(CardReaderPaymentFragment instance) {
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModel);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, configProvider);
        return instance;
    }

    /**
     * Field injection that follows construction in cardReaderPresenter(). Every helper call is
     * made again, so the fields hold different BluetoothHelper, firmware update controller,
     * ReaderCheckoutTracking and UsbDiscoveryController objects from those passed to the
     * constructor. Twenty-one fields are set, with RemoteConfig the one not among the constructor
     * arguments.
     */
    private CardReaderPresenter injectCardReaderPresenter(CardReaderPresenter instance) {
        CardReaderPresenter_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
        CardReaderBTSmartDiscoveryController discoveryController = readerEntryPoint.cardReaderBtSmartDiscoveryController();
        NetworkUtils2.checkComponentNotNull(discoveryController);
        CardReaderPresenter_MembersInjector.injectMCardReaderBTSmartDiscoveryController(instance, discoveryController);
        EmvCardReaderController emvCardReaderController = readerEntryPoint.emvCardReaderController();
        NetworkUtils2.checkComponentNotNull(emvCardReaderController);
        CardReaderPresenter_MembersInjector.injectMEmvCardReaderController(instance, emvCardReaderController);
        CardReaderPaymentFlowController paymentFlowController = readerEntryPoint.cardReaderPaymentFlowController();
        NetworkUtils2.checkComponentNotNull(paymentFlowController);
        CardReaderPresenter_MembersInjector.injectMCardReaderPaymentFlowController(instance, paymentFlowController);
        PaymentController paymentController = readerEntryPoint.paymentController();
        NetworkUtils2.checkComponentNotNull(paymentController);
        CardReaderPresenter_MembersInjector.injectMPaymentController(instance, paymentController);
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        CardReaderPresenter_MembersInjector.injectMReaderCoreManager(instance, readerCoreManager);
        CardReaderPresenter_MembersInjector.injectMCardReaderFirmwareUpdateController(instance, cardReaderFirmwareUpdateController());
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        CardReaderPresenter_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManager);
        ReaderObservabilityAdapterApi observabilityAdapter = readerEntryPoint.readerObservabilityAdapter();
        NetworkUtils2.checkComponentNotNull(observabilityAdapter);
        CardReaderPresenter_MembersInjector.injectMObservabilityAdapter(instance, observabilityAdapter);
        RemoteConfig remoteConfig = readerEntryPoint.remoteConfig();
        NetworkUtils2.checkComponentNotNull(remoteConfig);
        CardReaderPresenter_MembersInjector.injectMRemoteConfig(instance, remoteConfig);
        Analytics analytics = readerEntryPoint.analytics();
        NetworkUtils2.checkComponentNotNull(analytics);
        CardReaderPresenter_MembersInjector.injectMAnalyticsTracker(instance, analytics);
        CardReaderMetricsHelper cardReaderMetricsHelper = readerEntryPoint.cardReaderMetricsHelper();
        NetworkUtils2.checkComponentNotNull(cardReaderMetricsHelper);
        CardReaderPresenter_MembersInjector.injectMCardReaderMetricsHelper(instance, cardReaderMetricsHelper);
        CardReaderPresenter_MembersInjector.injectMReaderCheckoutTracking(instance, readerCheckoutTracking());
        CardReaderHelper cardReaderHelper = readerEntryPoint.cardReaderHelper();
        NetworkUtils2.checkComponentNotNull(cardReaderHelper);
        CardReaderPresenter_MembersInjector.injectMCardReaderHelper(instance, cardReaderHelper);
        LocationManager locationManager = readerEntryPoint.locationManager();
        NetworkUtils2.checkComponentNotNull(locationManager);
        CardReaderPresenter_MembersInjector.injectMLocationManager(instance, locationManager);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        CardReaderPresenter_MembersInjector.injectMConfigProvider(instance, configProvider);
        TipOnCardReaderHelper tipOnCardReaderHelper = readerEntryPoint.tipOnCardReaderHelper();
        NetworkUtils2.checkComponentNotNull(tipOnCardReaderHelper);
        CardReaderPresenter_MembersInjector.injectMTipOnCardReaderHelper(instance, tipOnCardReaderHelper);
        ReaderQualityIndicatorEventHandler qualityIndicatorEventHandler = readerEntryPoint.readerQualityIndicatorEventHandler();
        NetworkUtils2.checkComponentNotNull(qualityIndicatorEventHandler);
        CardReaderPresenter_MembersInjector.injectMReaderQualityIndicatorEventHandler(instance, qualityIndicatorEventHandler);
        PythiaMonitoringLogger pythiaMonitoringLogger = readerEntryPoint.pythiaMonitoringLogger();
        NetworkUtils2.checkComponentNotNull(pythiaMonitoringLogger);
        CardReaderPresenter_MembersInjector.injectMPythiaMonitoringLogger(instance, pythiaMonitoringLogger);
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        CardReaderPresenter_MembersInjector.injectMIdentityModel(instance, identityModel);
        CardReaderPresenter_MembersInjector.injectMUsbDiscoveryController(instance, usbDiscoveryController());
        return instance;
    }

    /**
     * Sets fourteen fields. The firmware update controller built here goes into the field the
     * injector calls injectMGarneTecFirmwareUpdateController. The SoloUsbIdentifier and
     * ReaderOSUtils are new objects for this activity.
     */
    private CardReaderSetupActivity injectCardReaderSetupActivity(CardReaderSetupActivity instance) {
        CardReaderSetupActivity_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
        BluetoothStateChangeHelper stateChangeHelper = readerEntryPoint.bluetoothStateChangeHelper();
        NetworkUtils2.checkComponentNotNull(stateChangeHelper);
        CardReaderSetupActivity_MembersInjector.injectMBluetoothStateChangeHelper(instance, stateChangeHelper);
        CardReaderSetupController setupController = readerEntryPoint.cardReaderSetupController();
        NetworkUtils2.checkComponentNotNull(setupController);
        CardReaderSetupActivity_MembersInjector.injectMSetupController(instance, setupController);
        CardReaderSetupActivity_MembersInjector.injectMGarneTecFirmwareUpdateController(instance, cardReaderFirmwareUpdateController());
        Analytics analytics = readerEntryPoint.analytics();
        NetworkUtils2.checkComponentNotNull(analytics);
        CardReaderSetupActivity_MembersInjector.injectMAnalyticsTracker(instance, analytics);
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        CardReaderSetupActivity_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManager);
        CardReaderMetricsHelper cardReaderMetricsHelper = readerEntryPoint.cardReaderMetricsHelper();
        NetworkUtils2.checkComponentNotNull(cardReaderMetricsHelper);
        CardReaderSetupActivity_MembersInjector.injectMCardReaderMetricsHelper(instance, cardReaderMetricsHelper);
        CardReaderHelper cardReaderHelper = readerEntryPoint.cardReaderHelper();
        NetworkUtils2.checkComponentNotNull(cardReaderHelper);
        CardReaderSetupActivity_MembersInjector.injectMCardReaderHelper(instance, cardReaderHelper);
        BtTroubleshootingContract.Presenter troubleshootingPresenter = readerEntryPoint.btTroubleshootingPresenter();
        NetworkUtils2.checkComponentNotNull(troubleshootingPresenter);
        CardReaderSetupActivity_MembersInjector.injectMBtTroubleshootingPresenter(instance, troubleshootingPresenter);
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        CardReaderSetupActivity_MembersInjector.injectMAffiliateModel(instance, affiliateModel);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        CardReaderSetupActivity_MembersInjector.injectMConfigProvider(instance, configProvider);
        PermissionUtils permissionUtils = readerEntryPoint.permissionUtils();
        NetworkUtils2.checkComponentNotNull(permissionUtils);
        CardReaderSetupActivity_MembersInjector.injectMPermissionUtils(instance, permissionUtils);
        CardReaderSetupActivity_MembersInjector.injectMSoloUsbIdentifier(instance, soloUsbIdentifier());
        CardReaderSetupActivity_MembersInjector.injectMReaderOSUtils(instance, readerOSUtils());
        return instance;
    }

    /**
     * Sets the image loader on each view holder it is called for.
     */
    private ListSelectionAdapter.ViewHolder injectViewHolder(ListSelectionAdapter.ViewHolder instance) {
        ImageLoader imageLoader = readerEntryPoint.imageLoader();
        NetworkUtils2.checkComponentNotNull(imageLoader);
        ListSelectionAdapter_ViewHolder_MembersInjector.injectMImageLoader(instance, imageLoader);
        return instance;
    }

    /**
     * The affiliate and config fields go through CardReaderPaymentFragment_MembersInjector, then
     * the observability adapter and location manager through this fragment's own injector.
     */
    private ListSelectionFragment injectListSelectionFragment(ListSelectionFragment instance) {
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModel);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, configProvider);
        ReaderObservabilityAdapterApi observabilityAdapter = readerEntryPoint.readerObservabilityAdapter();
        NetworkUtils2.checkComponentNotNull(observabilityAdapter);
        ListSelectionFragment_MembersInjector.injectMObservabilityAdapter(instance, observabilityAdapter);
        LocationManager locationManager = readerEntryPoint.locationManager();
        NetworkUtils2.checkComponentNotNull(locationManager);
        ListSelectionFragment_MembersInjector.injectMLocationManager(instance, locationManager);
        return instance;
    }

    /**
     * Twenty-two injector calls, with six objects built for this call: ReaderAffiliateHelper,
     * PaxStoneMigrationPreferencesManager, UrlUtils over OSUtils, IdentityAuthLoginToggle over
     * FeatureUtils, and LoginViewModel.Factory. Fetching the rest from the entry point is spread
     * between the calls, so a check on one accessor can fail after earlier fields are already set.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
        LocationManager locationManager = readerEntryPoint.locationManager();
        NetworkUtils2.checkComponentNotNull(locationManager);
        LoginActivity_MembersInjector.injectMLocationManager(instance, locationManager);
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        LoginActivity_MembersInjector.injectMAffiliateModel(instance, affiliateModel);
        LoginActivity_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
        Analytics analytics = readerEntryPoint.analytics();
        NetworkUtils2.checkComponentNotNull(analytics);
        LoginActivity_MembersInjector.injectMAnalyticsTracker(instance, analytics);
        IdentityObservabilityLogger observabilityLogger = readerEntryPoint.identityObservabilityLogger();
        NetworkUtils2.checkComponentNotNull(observabilityLogger);
        LoginActivity_MembersInjector.injectMIdentityObservabilityLogger(instance, observabilityLogger);
        IdentityPreferencesManager identityPreferencesManager = readerEntryPoint.identityPreferencesManager();
        NetworkUtils2.checkComponentNotNull(identityPreferencesManager);
        LoginActivity_MembersInjector.injectMIdentityPreferencesManager(instance, identityPreferencesManager);
        LoginActivity_MembersInjector.injectMPaxStoneMigrationPreferencesManager(instance, paxStoneMigrationPreferencesManager());
        ReaderConfigurationModel readerConfigurationModel = readerEntryPoint.readerConfigurationModel();
        NetworkUtils2.checkComponentNotNull(readerConfigurationModel);
        LoginActivity_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModel);
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        LoginActivity_MembersInjector.injectMIdentityModel(instance, identityModel);
        RemoteConfig remoteConfig = readerEntryPoint.remoteConfig();
        NetworkUtils2.checkComponentNotNull(remoteConfig);
        LoginActivity_MembersInjector.injectMRemoteConfiguration(instance, remoteConfig);
        PermissionUtils permissionUtils = readerEntryPoint.permissionUtils();
        NetworkUtils2.checkComponentNotNull(permissionUtils);
        LoginActivity_MembersInjector.injectMPermissionUtils(instance, permissionUtils);
        LoginActivity_MembersInjector.injectMUrlUtils(instance, urlUtils());
        LoginActivity_MembersInjector.injectMIdentityAuthLoginToggle(instance, identityAuthLoginToggle());
        AuthManager authManager = readerEntryPoint.authManager();
        NetworkUtils2.checkComponentNotNull(authManager);
        LoginActivity_MembersInjector.injectMAuthManager(instance, authManager);
        LoginFlowTracker loginFlowTracker = readerEntryPoint.loginFlowTracker();
        NetworkUtils2.checkComponentNotNull(loginFlowTracker);
        LoginActivity_MembersInjector.injectMLoginFlowTracker(instance, loginFlowTracker);
        RegisterSerialNumberTracking serialNumberTracking = readerEntryPoint.registerSerialNumberTracking();
        NetworkUtils2.checkComponentNotNull(serialNumberTracking);
        LoginActivity_MembersInjector.injectMRegisterSerialNumberTracking(instance, serialNumberTracking);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        LoginActivity_MembersInjector.injectMConfigProvider(instance, configProvider);
        CancelConsentUnauthenticatedUseCase cancelConsentUseCase = readerEntryPoint.cancelConsentUnauthenticatedUseCase();
        NetworkUtils2.checkComponentNotNull(cancelConsentUseCase);
        LoginActivity_MembersInjector.injectMCancelConsentUnauthenticatedUseCase(instance, cancelConsentUseCase);
        rpcReaderManager rpcReaderManager = readerEntryPoint.rpcReaderManager();
        NetworkUtils2.checkComponentNotNull(rpcReaderManager);
        LoginActivity_MembersInjector.injectMRpcReaderManager(instance, rpcReaderManager);
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        LoginActivity_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManager);
        LoginIntentProvider loginIntentProvider = readerEntryPoint.loginIntentProvider();
        NetworkUtils2.checkComponentNotNull(loginIntentProvider);
        LoginActivity_MembersInjector.injectMLoginIntentProvider(instance, loginIntentProvider);
        LoginActivity_MembersInjector.injectMLoginViewModelFactory(instance, loginViewModelFactory());
        return instance;
    }

    /**
     * Shared affiliate and config pair first, then the payment controller through this fragment's
     * own injector.
     */
    private ManualEntryFragment injectManualEntryFragment(ManualEntryFragment instance) {
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModel);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, configProvider);
        PaymentController paymentController = readerEntryPoint.paymentController();
        NetworkUtils2.checkComponentNotNull(paymentController);
        ManualEntryFragment_MembersInjector.injectMPaymentController(instance, paymentController);
        return instance;
    }

    /**
     * Same image-loader injection as the list view holders and CardIconUpdater.
     */
    private PaymentSettingAdapter injectPaymentSettingAdapter(PaymentSettingAdapter instance) {
        ImageLoader imageLoader = readerEntryPoint.imageLoader();
        NetworkUtils2.checkComponentNotNull(imageLoader);
        PaymentSettingAdapter_MembersInjector.injectMImageLoader(instance, imageLoader);
        return instance;
    }

    /**
     * Sets six fields; the setup-intent use case is the one built here rather than taken from the
     * entry point.
     */
    private PaymentSettingsFragment injectPaymentSettingsFragment(PaymentSettingsFragment instance) {
        ReaderConfigurationModel readerConfigurationModel = readerEntryPoint.readerConfigurationModel();
        NetworkUtils2.checkComponentNotNull(readerConfigurationModel);
        PaymentSettingsFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModel);
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        PaymentSettingsFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManager);
        PaymentSettingsFragment_MembersInjector.injectMGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        PaymentSettingsFragment_MembersInjector.injectMReaderCoreManager(instance, readerCoreManager);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        PaymentSettingsFragment_MembersInjector.injectMConfigProvider(instance, configProvider);
        rpcReaderManager rpcReaderManager = readerEntryPoint.rpcReaderManager();
        NetworkUtils2.checkComponentNotNull(rpcReaderManager);
        PaymentSettingsFragment_MembersInjector.injectMRpcReaderManager(instance, rpcReaderManager);
        return instance;
    }

    /**
     * Configuration model, preferences and a new ReaderOSUtils; the ReaderOSUtils is built from
     * that same configuration model accessor.
     */
    private GarneTecBtMoreHelpFragment injectGarneTecBtMoreHelpFragment(GarneTecBtMoreHelpFragment instance) {
        ReaderConfigurationModel readerConfigurationModel = readerEntryPoint.readerConfigurationModel();
        NetworkUtils2.checkComponentNotNull(readerConfigurationModel);
        GarneTecBtMoreHelpFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModel);
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        GarneTecBtMoreHelpFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManager);
        GarneTecBtMoreHelpFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
        return instance;
    }

    /**
     * The three shared troubleshooting fields come first, then the Bluetooth helper, state-change
     * helper and configuration model through this fragment's own injector.
     */
    private GarneTecBtToggleFragment injectGarneTecBtToggleFragment(GarneTecBtToggleFragment instance) {
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManager);
        BtTroubleshootingContract.Presenter troubleshootingPresenter = readerEntryPoint.btTroubleshootingPresenter();
        NetworkUtils2.checkComponentNotNull(troubleshootingPresenter);
        BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, troubleshootingPresenter);
        ReaderObservabilityAdapterApi observabilityAdapter = readerEntryPoint.readerObservabilityAdapter();
        NetworkUtils2.checkComponentNotNull(observabilityAdapter);
        BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, observabilityAdapter);
        GarneTecBtToggleFragment_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
        BluetoothStateChangeHelper stateChangeHelper = readerEntryPoint.bluetoothStateChangeHelper();
        NetworkUtils2.checkComponentNotNull(stateChangeHelper);
        GarneTecBtToggleFragment_MembersInjector.injectMBluetoothStateChangeHelper(instance, stateChangeHelper);
        ReaderConfigurationModel readerConfigurationModel = readerEntryPoint.readerConfigurationModel();
        NetworkUtils2.checkComponentNotNull(readerConfigurationModel);
        GarneTecBtToggleFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModel);
        return instance;
    }

    /**
     * ReaderOSUtils is rebuilt here from the configuration model, separately from the model passed
     * in the line before.
     */
    private GarneTecErrorFragment injectGarneTecErrorFragment(GarneTecErrorFragment instance) {
        ReaderConfigurationModel readerConfigurationModel = readerEntryPoint.readerConfigurationModel();
        NetworkUtils2.checkComponentNotNull(readerConfigurationModel);
        GarneTecErrorFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModel);
        GarneTecErrorFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
        return instance;
    }

    /**
     * Needs only reader preferences.
     */
    private GarneTecFirmwareUploadFailedFragment injectGarneTecFirmwareUploadFailedFragment(GarneTecFirmwareUploadFailedFragment instance) {
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        GarneTecFirmwareUploadFailedFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManager);
        return instance;
    }

    /**
     * Needs only reader preferences, like the failed-upload fragment.
     */
    private GarneTecFirmwareUploadOngoingFragment injectGarneTecFirmwareUploadOngoingFragment(GarneTecFirmwareUploadOngoingFragment instance) {
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        GarneTecFirmwareUploadOngoingFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManager);
        return instance;
    }

    /**
     * Needs only the observability adapter.
     */
    private GarneTecOverlayPageFragment injectGarneTecOverlayPageFragment(GarneTecOverlayPageFragment instance) {
        ReaderObservabilityAdapterApi observabilityAdapter = readerEntryPoint.readerObservabilityAdapter();
        NetworkUtils2.checkComponentNotNull(observabilityAdapter);
        GarneTecOverlayPageFragment_MembersInjector.injectMObservabilityAdapter(instance, observabilityAdapter);
        return instance;
    }

    /**
     * The affiliate model and config provider are fetched for
     * CardReaderPaymentFragment_MembersInjector. The affiliate model is fetched again for
     * ReadCardFragment_MembersInjector, so the entry-point accessor runs twice. The last field is
     * a complete CardReaderPresenter, which builds its helpers twice as described at
     * cardReaderPresenter().
     */
    private ReadCardFragment injectReadCardFragment(ReadCardFragment instance) {
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModel);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, configProvider);
        ImageLoader imageLoader = readerEntryPoint.imageLoader();
        NetworkUtils2.checkComponentNotNull(imageLoader);
        ReadCardFragment_MembersInjector.injectMImageLoader(instance, imageLoader);
        AffiliateModel readCardAffiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(readCardAffiliateModel);
        ReadCardFragment_MembersInjector.injectMAffiliateModel(instance, readCardAffiliateModel);
        ReadCardFragment_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        ReadCardFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManager);
        CardReaderHelper cardReaderHelper = readerEntryPoint.cardReaderHelper();
        NetworkUtils2.checkComponentNotNull(cardReaderHelper);
        ReadCardFragment_MembersInjector.injectMCardReaderHelper(instance, cardReaderHelper);
        ReadCardFragment_MembersInjector.injectMGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
        BtTroubleshootingContract.Presenter troubleshootingPresenter = readerEntryPoint.btTroubleshootingPresenter();
        NetworkUtils2.checkComponentNotNull(troubleshootingPresenter);
        ReadCardFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, troubleshootingPresenter);
        PermissionUtils permissionUtils = readerEntryPoint.permissionUtils();
        NetworkUtils2.checkComponentNotNull(permissionUtils);
        ReadCardFragment_MembersInjector.injectMPermissionUtils(instance, permissionUtils);
        ReadCardFragment_MembersInjector.injectMCardReaderPresenter(instance, cardReaderPresenter());
        return instance;
    }

    /**
     * The logout utilities are built at injection time and passed as an object to
     * injectMLogoutReaderUtilsProvider. Building them also reaches identityAuthLoginToggle() and
     * FeatureUtils.
     */
    private ReaderModuleCoreState injectReaderModuleCoreState(ReaderModuleCoreState instance) {
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        ReaderModuleCoreState_MembersInjector.injectMConfigProvider(instance, configProvider);
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        ReaderModuleCoreState_MembersInjector.injectMReaderCoreManager(instance, readerCoreManager);
        ReaderModuleCoreState_MembersInjector.injectMLogoutReaderUtilsProvider(instance, logoutReaderUtils());
        return instance;
    }

    /**
     * The not-found use case takes no arguments; the marketing-name use case reads the identity
     * model.
     */
    private ReaderNotFoundFragment injectReaderNotFoundFragment(ReaderNotFoundFragment instance) {
        ReaderNotFoundFragment_MembersInjector.injectGetReaderNotFoundUiModelUseCase(instance, new GetReaderNotFoundUiModelUseCase());
        ReaderNotFoundFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        return instance;
    }

    /**
     * Three use cases; the icon use case takes no arguments, and the other two read the identity
     * model.
     */
    private ReaderSelectionFragment injectReaderSelectionFragment(ReaderSelectionFragment instance) {
        ReaderSelectionFragment_MembersInjector.injectGetReaderSelectionIconUseCase(instance, new GetReaderSelectionIconUseCase());
        ReaderSelectionFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        ReaderSelectionFragment_MembersInjector.injectGetTroubleshootedReaderArrayByCountryUseCase(instance, getTroubleshootedReaderArrayByCountryUseCase());
        return instance;
    }

    /**
     * Sets five fields. The view-model factory is built from sixteen arguments in
     * sSOLoginViewModelFactory(), and the affiliate helper is also new for this call.
     */
    private SSOLoginActivity injectSSOLoginActivity(SSOLoginActivity instance) {
        LocationManager locationManager = readerEntryPoint.locationManager();
        NetworkUtils2.checkComponentNotNull(locationManager);
        SSOLoginActivity_MembersInjector.injectLocationManager(instance, locationManager);
        PermissionUtils permissionUtils = readerEntryPoint.permissionUtils();
        NetworkUtils2.checkComponentNotNull(permissionUtils);
        SSOLoginActivity_MembersInjector.injectPermissionUtils(instance, permissionUtils);
        SSOLoginActivity_MembersInjector.injectViewModelFactory(instance, sSOLoginViewModelFactory());
        LoginIntentProvider loginIntentProvider = readerEntryPoint.loginIntentProvider();
        NetworkUtils2.checkComponentNotNull(loginIntentProvider);
        SSOLoginActivity_MembersInjector.injectLoginIntentProvider(instance, loginIntentProvider);
        SSOLoginActivity_MembersInjector.injectReaderAffiliateHelper(instance, readerAffiliateHelper());
        return instance;
    }

    /**
     * Shared affiliate and config pair, then five fields through
     * SignatureFragment_MembersInjector, all taken straight from the entry point.
     */
    private SignatureFragment injectSignatureFragment(SignatureFragment instance) {
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModel);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, configProvider);
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        SignatureFragment_MembersInjector.injectMReaderCoreManager(instance, readerCoreManager);
        ImageLoader imageLoader = readerEntryPoint.imageLoader();
        NetworkUtils2.checkComponentNotNull(imageLoader);
        SignatureFragment_MembersInjector.injectMImageLoader(instance, imageLoader);
        ReaderConfigurationModel readerConfigurationModel = readerEntryPoint.readerConfigurationModel();
        NetworkUtils2.checkComponentNotNull(readerConfigurationModel);
        SignatureFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModel);
        PaymentController paymentController = readerEntryPoint.paymentController();
        NetworkUtils2.checkComponentNotNull(paymentController);
        SignatureFragment_MembersInjector.injectMPaymentController(instance, paymentController);
        CardReaderHelper cardReaderHelper = readerEntryPoint.cardReaderHelper();
        NetworkUtils2.checkComponentNotNull(cardReaderHelper);
        SignatureFragment_MembersInjector.injectMCardReaderHelper(instance, cardReaderHelper);
        return instance;
    }

    /**
     * Sets the analytics object through an injector method named injectAnalytics rather than the
     * injectM-prefixed form used by most injectors here.
     */
    private StopAutoReceiptsNotificationModal injectStopAutoReceiptsNotificationModal(StopAutoReceiptsNotificationModal instance) {
        Analytics analytics = readerEntryPoint.analytics();
        NetworkUtils2.checkComponentNotNull(analytics);
        StopAutoReceiptsNotificationModal_MembersInjector.injectAnalytics(instance, analytics);
        return instance;
    }

    /**
     * Three fields from the entry point, none built here.
     */
    private SumUpBtSmartScanner injectSumUpBtSmartScanner(SumUpBtSmartScanner instance) {
        BluetoothStateChangeHelper stateChangeHelper = readerEntryPoint.bluetoothStateChangeHelper();
        NetworkUtils2.checkComponentNotNull(stateChangeHelper);
        SumUpBtSmartScanner_MembersInjector.injectMBluetoothStateChangeHelper(instance, stateChangeHelper);
        ReaderObservabilityAdapterApi observabilityAdapter = readerEntryPoint.readerObservabilityAdapter();
        NetworkUtils2.checkComponentNotNull(observabilityAdapter);
        SumUpBtSmartScanner_MembersInjector.injectMObservabilityAdapter(instance, observabilityAdapter);
        Analytics analytics = readerEntryPoint.analytics();
        NetworkUtils2.checkComponentNotNull(analytics);
        SumUpBtSmartScanner_MembersInjector.injectMAnalyticsTracker(instance, analytics);
        return instance;
    }

    /**
     * The affiliate model and config provider are each fetched twice and set through both
     * CardReaderPaymentFragment_MembersInjector and TxFailedFragment_MembersInjector. That is four
     * extra accessor calls per injection. The login toggle is built fresh.
     */
    private TxFailedFragment injectTxFailedFragment(TxFailedFragment instance) {
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModel);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, configProvider);
        ImageLoader imageLoader = readerEntryPoint.imageLoader();
        NetworkUtils2.checkComponentNotNull(imageLoader);
        TxFailedFragment_MembersInjector.injectMImageLoader(instance, imageLoader);
        AffiliateModel txFailedAffiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(txFailedAffiliateModel);
        TxFailedFragment_MembersInjector.injectMAffiliateModel(instance, txFailedAffiliateModel);
        TxFailedFragment_MembersInjector.injectMIdentityAuthLoginToggle(instance, identityAuthLoginToggle());
        ConfigProvider txFailedConfigProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(txFailedConfigProvider);
        TxFailedFragment_MembersInjector.injectMConfigProvider(instance, txFailedConfigProvider);
        LoginIntentProvider loginIntentProvider = readerEntryPoint.loginIntentProvider();
        NetworkUtils2.checkComponentNotNull(loginIntentProvider);
        TxFailedFragment_MembersInjector.injectMLoginIntentProvider(instance, loginIntentProvider);
        return instance;
    }

    /**
     * Like the failed-transaction path, the affiliate and config pair is fetched twice. The
     * ReceiptPresenter and view-model factory are built here, and the factory's
     * SoloPrinterController creates two GetIsSoloPrinterConnectedUseCase objects, each with its
     * own BluetoothHelper.
     */
    private TxSuccessFragment injectTxSuccessFragment(TxSuccessFragment instance) {
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModel);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, configProvider);
        ImageLoader imageLoader = readerEntryPoint.imageLoader();
        NetworkUtils2.checkComponentNotNull(imageLoader);
        TxSuccessFragment_MembersInjector.injectMImageLoader(instance, imageLoader);
        AffiliateModel txSuccessAffiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(txSuccessAffiliateModel);
        TxSuccessFragment_MembersInjector.injectMAffiliateModel(instance, txSuccessAffiliateModel);
        CrashTracker crashTracker = readerEntryPoint.crashTracker();
        NetworkUtils2.checkComponentNotNull(crashTracker);
        TxSuccessFragment_MembersInjector.injectMCrashTracker(instance, crashTracker);
        PermissionUtils permissionUtils = readerEntryPoint.permissionUtils();
        NetworkUtils2.checkComponentNotNull(permissionUtils);
        TxSuccessFragment_MembersInjector.injectMPermissionUtils(instance, permissionUtils);
        Analytics analytics = readerEntryPoint.analytics();
        NetworkUtils2.checkComponentNotNull(analytics);
        TxSuccessFragment_MembersInjector.injectMAnalytics(instance, analytics);
        ConfigProvider txSuccessConfigProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(txSuccessConfigProvider);
        TxSuccessFragment_MembersInjector.injectMConfigProvider(instance, txSuccessConfigProvider);
        TxSuccessFragment_MembersInjector.injectMReceiptPresenter(instance, receiptPresenter());
        TxSuccessFragment_MembersInjector.injectMViewModelFactory(instance, txSuccessTempViewModelFactory());
        return instance;
    }

    /**
     * jsonEnvelope_MembersInjector sets the identity model, affiliate model and reader core
     * manager. rpcAction_MembersInjector then sets the location manager.
     */
    private rpcAction injectrpcAction(rpcAction instance) {
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        jsonEnvelope_MembersInjector.injectMIdentityModel(instance, identityModel);
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        jsonEnvelope_MembersInjector.injectMAffiliateModel(instance, affiliateModel);
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        jsonEnvelope_MembersInjector.injectMReaderCoreManager(instance, readerCoreManager);
        LocationManager locationManager = readerEntryPoint.locationManager();
        NetworkUtils2.checkComponentNotNull(locationManager);
        rpcAction_MembersInjector.injectMLocationManager(instance, locationManager);
        return instance;
    }

    /**
     * Takes only the FirebaseWrapper; used by injectLoginActivity.
     */
    private LoginViewModel.Factory loginViewModelFactory() {
        FirebaseWrapper firebaseWrapper = readerEntryPoint.firebaseWrapper();
        NetworkUtils2.checkComponentNotNull(firebaseWrapper);
        return new LoginViewModel.Factory(firebaseWrapper);
    }

    /**
     * Gathers eight dependencies in the order the LogoutReaderUtils constructor takes them. The
     * login toggle is built here, the rest come from the entry point.
     */
    private LogoutReaderUtils logoutReaderUtils() {
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        IdentityAuthLoginToggle loginToggle = identityAuthLoginToggle();
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        IdentityPreferencesManager identityPreferencesManager = readerEntryPoint.identityPreferencesManager();
        NetworkUtils2.checkComponentNotNull(identityPreferencesManager);
        AuthManager authManager = readerEntryPoint.authManager();
        NetworkUtils2.checkComponentNotNull(authManager);
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        rpcReaderManager rpcReaderManager = readerEntryPoint.rpcReaderManager();
        NetworkUtils2.checkComponentNotNull(rpcReaderManager);
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        return new LogoutReaderUtils(identityModel, loginToggle, readerPreferencesManager, identityPreferencesManager, authManager, affiliateModel, rpcReaderManager, readerCoreManager);
    }

    /**
     * Context and preferences from the entry point. Only cardReaderPageViewModelFactory() calls
     * it.
     */
    private MerchantActivationCodeMapper merchantActivationCodeMapper() {
        Context context = readerEntryPoint.context();
        NetworkUtils2.checkComponentNotNull(context);
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        return new MerchantActivationCodeMapper(context, readerPreferencesManager);
    }

    /**
     * Reached only from SwitchingProvider case 0, so a new flag object is made with every resolver
     * that provider builds.
     */
    private MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag() {
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        CardReaderHelper cardReaderHelper = readerEntryPoint.cardReaderHelper();
        NetworkUtils2.checkComponentNotNull(cardReaderHelper);
        RemoteConfig remoteConfig = readerEntryPoint.remoteConfig();
        NetworkUtils2.checkComponentNotNull(remoteConfig);
        return new MergedCheckoutFeatureFlag(readerPreferencesManager, cardReaderHelper, remoteConfig);
    }

    /**
     * Every call reads endpointResolverProvider, so initialize must have run. The entry point's
     * okHttpClient() returns a PrinterState, which is passed on as the HTTP client argument of
     * NetworkUtils.
     */
    private NetworkUtils networkUtils() {
        EndpointResolver endpointResolver = endpointResolverProvider.get();
        PrinterState httpClient = readerEntryPoint.okHttpClient();
        NetworkUtils2.checkComponentNotNull(httpClient);
        return new NetworkUtils(endpointResolver, httpClient);
    }

    /**
     * Context and config from the entry point; only urlUtils() builds one.
     */
    private OSUtils oSUtils() {
        Context context = readerEntryPoint.context();
        NetworkUtils2.checkComponentNotNull(context);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        return new OSUtils(context, configProvider);
    }

    /**
     * Called from injectLoginActivity and sSOLoginViewModelFactory, each getting its own manager
     * over the entry point's SharedPreferences and identity model.
     */
    private PaxStoneMigrationPreferencesManager paxStoneMigrationPreferencesManager() {
        SharedPreferences sharedPreferences = readerEntryPoint.sharedPreferences();
        NetworkUtils2.checkComponentNotNull(sharedPreferences);
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        return new PaxStoneMigrationPreferencesManager(sharedPreferences, identityModel);
    }

    /**
     * Builds its own GetIsSoloPrinterConnectedUseCase, separate from the one
     * soloPrinterController() builds directly.
     */
    private PrintWithSoloPrinterUseCase printWithSoloPrinterUseCase() {
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        return new PrintWithSoloPrinterUseCase(readerCoreManager, getIsSoloPrinterConnectedUseCase());
    }

    /**
     * Used by four injections: the API-driven payment page, LoginActivity, ReadCardFragment and
     * SSOLoginActivity. Each gets a new helper over the same config and affiliate accessors.
     */
    private ReaderAffiliateHelper readerAffiliateHelper() {
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        return new ReaderAffiliateHelper(configProvider, affiliateModel);
    }

    /**
     * Seven entry-point objects in constructor order. Both cardReaderPresenter() and
     * injectCardReaderPresenter() call this, so a presenter ends up with two tracking objects.
     */
    private ReaderCheckoutTracking readerCheckoutTracking() {
        Analytics analytics = readerEntryPoint.analytics();
        NetworkUtils2.checkComponentNotNull(analytics);
        ReaderObservabilityAdapterApi observabilityAdapter = readerEntryPoint.readerObservabilityAdapter();
        NetworkUtils2.checkComponentNotNull(observabilityAdapter);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        CardReaderHelper cardReaderHelper = readerEntryPoint.cardReaderHelper();
        NetworkUtils2.checkComponentNotNull(cardReaderHelper);
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        return new ReaderCheckoutTracking(analytics, observabilityAdapter, configProvider, identityModel, readerCoreManager, cardReaderHelper, readerPreferencesManager);
    }

    /**
     * Called five times across this component: BtResetHomeFragment, CardReaderSetupActivity,
     * GarneTecBtMoreHelpFragment, GarneTecErrorFragment and usbDiscoveryController(). Each call
     * gets its own instance.
     */
    private ReaderOSUtils readerOSUtils() {
        ReaderConfigurationModel readerConfigurationModel = readerEntryPoint.readerConfigurationModel();
        NetworkUtils2.checkComponentNotNull(readerConfigurationModel);
        return new ReaderOSUtils(readerConfigurationModel);
    }

    /**
     * Builds the presenter with constructor arguments; the inject(ReceiptPresenter) overload sets
     * nothing, so this is where its dependencies are supplied.
     */
    private ReceiptPresenter receiptPresenter() {
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        ReaderObservabilityAdapterApi observabilityAdapter = readerEntryPoint.readerObservabilityAdapter();
        NetworkUtils2.checkComponentNotNull(observabilityAdapter);
        AutoReceiptFeatureFlag autoReceiptFeatureFlag = readerEntryPoint.autoReceiptFeatureFlag();
        NetworkUtils2.checkComponentNotNull(autoReceiptFeatureFlag);
        Analytics analytics = readerEntryPoint.analytics();
        NetworkUtils2.checkComponentNotNull(analytics);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        return new ReceiptPresenter(affiliateModel, identityModel, observabilityAdapter, autoReceiptFeatureFlag, analytics, configProvider);
    }

    /**
     * Sixteen constructor arguments, gathered in the order the factory takes them. The migration
     * preferences manager is the only one built here; each of the other fifteen comes from an
     * entry-point accessor.
     */
    private SSOLoginViewModel.Factory sSOLoginViewModelFactory() {
        Analytics analytics = readerEntryPoint.analytics();
        NetworkUtils2.checkComponentNotNull(analytics);
        IdentityObservabilityLogger observabilityLogger = readerEntryPoint.identityObservabilityLogger();
        NetworkUtils2.checkComponentNotNull(observabilityLogger);
        IdentityPreferencesManager identityPreferencesManager = readerEntryPoint.identityPreferencesManager();
        NetworkUtils2.checkComponentNotNull(identityPreferencesManager);
        PaxStoneMigrationPreferencesManager migrationPreferencesManager = paxStoneMigrationPreferencesManager();
        ReaderConfigurationModel readerConfigurationModel = readerEntryPoint.readerConfigurationModel();
        NetworkUtils2.checkComponentNotNull(readerConfigurationModel);
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        RemoteConfig remoteConfig = readerEntryPoint.remoteConfig();
        NetworkUtils2.checkComponentNotNull(remoteConfig);
        LoginFlowTracker loginFlowTracker = readerEntryPoint.loginFlowTracker();
        NetworkUtils2.checkComponentNotNull(loginFlowTracker);
        AuthManager authManager = readerEntryPoint.authManager();
        NetworkUtils2.checkComponentNotNull(authManager);
        CancelConsentUnauthenticatedUseCase cancelConsentUseCase = readerEntryPoint.cancelConsentUnauthenticatedUseCase();
        NetworkUtils2.checkComponentNotNull(cancelConsentUseCase);
        MigrationTrialHelper migrationTrialHelper = readerEntryPoint.loginMigrationTrialHelper();
        NetworkUtils2.checkComponentNotNull(migrationTrialHelper);
        rpcReaderManager rpcReaderManager = readerEntryPoint.rpcReaderManager();
        NetworkUtils2.checkComponentNotNull(rpcReaderManager);
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        FirebaseWrapper firebaseWrapper = readerEntryPoint.firebaseWrapper();
        NetworkUtils2.checkComponentNotNull(firebaseWrapper);
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        return new SSOLoginViewModel.Factory(analytics, observabilityLogger, identityPreferencesManager, migrationPreferencesManager, readerConfigurationModel, identityModel, remoteConfig, loginFlowTracker, authManager, cancelConsentUseCase, migrationTrialHelper, rpcReaderManager, readerPreferencesManager, firebaseWrapper, affiliateModel, configProvider);
    }

    /**
     * The connected-check use case built here and the one inside printWithSoloPrinterUseCase() are
     * separate objects, so they do not share a BluetoothHelper or wakeup use case.
     */
    private SoloPrinterController soloPrinterController() {
        GetIsSoloPrinterConnectedUseCase isSoloPrinterConnectedUseCase = getIsSoloPrinterConnectedUseCase();
        PrintWithSoloPrinterUseCase printUseCase = printWithSoloPrinterUseCase();
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        return new SoloPrinterController(isSoloPrinterConnectedUseCase, printUseCase, configProvider);
    }

    /**
     * Combines context, the USB manager and a new FeatureUtils. It is used by the setup-intent use
     * case, CardReaderSetupActivity and usbDiscoveryController().
     */
    private SoloUsbIdentifier soloUsbIdentifier() {
        Context context = readerEntryPoint.context();
        NetworkUtils2.checkComponentNotNull(context);
        UsbManager usbManager = readerEntryPoint.usbManager();
        NetworkUtils2.checkComponentNotNull(usbManager);
        return new SoloUsbIdentifier(context, usbManager, featureUtils());
    }

    /**
     * Builds its own CardReaderTileHelper, the second of the three made per page view-model
     * factory.
     */
    private ToggleHeaderMapper toggleHeaderMapper() {
        Context context = readerEntryPoint.context();
        NetworkUtils2.checkComponentNotNull(context);
        CardReaderTileHelper tileHelper = cardReaderTileHelper();
        ReaderConfigurationModel readerConfigurationModel = readerEntryPoint.readerConfigurationModel();
        NetworkUtils2.checkComponentNotNull(readerConfigurationModel);
        return new ToggleHeaderMapper(context, tileHelper, readerConfigurationModel);
    }

    /**
     * Only TxSuccessFragment uses this; all of its cost lies in building the
     * SoloPrinterController.
     */
    private TxSuccessFragmentTempViewModel.TxSuccessTempViewModelFactory txSuccessTempViewModelFactory() {
        return new TxSuccessFragmentTempViewModel.TxSuccessTempViewModelFactory(soloPrinterController());
    }

    /**
     * Used by injectLoginActivity and webUtil(), each with a new OSUtils underneath.
     */
    private UrlUtils urlUtils() {
        return new UrlUtils(oSUtils());
    }

    /**
     * Built twice per CardReaderPresenter, once for the constructor and once for the field, each
     * time with a new ReaderOSUtils and SoloUsbIdentifier.
     */
    private UsbDiscoveryController usbDiscoveryController() {
        return new UsbDiscoveryController(readerOSUtils(), soloUsbIdentifier());
    }

    /**
     * Only getIsSoloPrinterConnectedUseCase() uses it, with the reader core manager as its sole
     * input.
     */
    private WakeupCardReaderUseCase wakeupCardReaderUseCase() {
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        return new WakeupCardReaderUseCase(readerCoreManager);
    }

    /**
     * Used by the three instruction and failure troubleshooting fragments; each gets its own
     * UrlUtils and OSUtils chain.
     */
    private WebUtil webUtil() {
        return new WebUtil(urlUtils());
    }

    /**
     * The accessors from here down expose entry-point objects to code outside this component. Each
     * one repeats the same non-null check that the builders run before use.
     */
    @Override
    public ConfigProvider configProvider() {
        ConfigProvider configProvider = readerEntryPoint.configProvider();
        NetworkUtils2.checkComponentNotNull(configProvider);
        return configProvider;
    }

    /**
     * Passes through the login state provider, which none of the builders or inject methods here
     * use.
     */
    @Override
    public LoginStateProvider loginStateProvider() {
        LoginStateProvider loginStateProvider = readerEntryPoint.loginStateProvider();
        NetworkUtils2.checkComponentNotNull(loginStateProvider);
        return loginStateProvider;
    }

    /**
     * Exposes the same accessor that most builders here pass into their constructors.
     */
    @Override
    public ReaderCoreManager getReaderCoreManager() {
        ReaderCoreManager readerCoreManager = readerEntryPoint.readerCoreManager();
        NetworkUtils2.checkComponentNotNull(readerCoreManager);
        return readerCoreManager;
    }

    /**
     * Exposes the login intent provider that LoginActivity, SSOLoginActivity and TxFailedFragment
     * also receive.
     */
    @Override
    public LoginIntentProvider getLoginIntentProvider() {
        LoginIntentProvider loginIntentProvider = readerEntryPoint.loginIntentProvider();
        NetworkUtils2.checkComponentNotNull(loginIntentProvider);
        return loginIntentProvider;
    }

    /**
     * Reads the entry-point accessor accessTokenCheck, not accessTokenChecker, and returns its
     * result under this interface's name.
     */
    @Override
    public AccessTokenChecker accessTokenChecker() {
        AccessTokenChecker accessTokenChecker = readerEntryPoint.accessTokenCheck();
        NetworkUtils2.checkComponentNotNull(accessTokenChecker);
        return accessTokenChecker;
    }

    /**
     * Passes through the expired-token handler. No builder or inject method in this component uses
     * it.
     */
    @Override
    public ExpiredTokenHandler expiredTokenHandler() {
        ExpiredTokenHandler expiredTokenHandler = readerEntryPoint.expiredTokenHandler();
        NetworkUtils2.checkComponentNotNull(expiredTokenHandler);
        return expiredTokenHandler;
    }

    /**
     * Exposes the identity model that many use cases and injections here also read.
     */
    @Override
    public IdentityModel getIdentityModel() {
        IdentityModel identityModel = readerEntryPoint.identityModel();
        NetworkUtils2.checkComponentNotNull(identityModel);
        return identityModel;
    }

    /**
     * Exposes the affiliate model; the payment fragments receive it through two injectors.
     */
    @Override
    public AffiliateModel getAffiliateModel() {
        AffiliateModel affiliateModel = readerEntryPoint.affiliateModel();
        NetworkUtils2.checkComponentNotNull(affiliateModel);
        return affiliateModel;
    }

    /**
     * Exposes the same PrinterState value that networkUtils() passes to NetworkUtils as its HTTP
     * client.
     */
    @Override
    public PrinterState okHttpClient() {
        PrinterState httpClient = readerEntryPoint.okHttpClient();
        NetworkUtils2.checkComponentNotNull(httpClient);
        return httpClient;
    }

    /**
     * Passes through the entry point's AffiliateHelper. It is a different type from the
     * ReaderAffiliateHelper built by readerAffiliateHelper().
     */
    @Override
    public AffiliateHelper affiliateHelper() {
        AffiliateHelper affiliateHelper = readerEntryPoint.affiliateHelper();
        NetworkUtils2.checkComponentNotNull(affiliateHelper);
        return affiliateHelper;
    }

    /**
     * Exposes the identity preferences used by login, logout and the SSO view-model factory.
     */
    @Override
    public IdentityPreferencesManager getIdentityPreferencesManager() {
        IdentityPreferencesManager identityPreferencesManager = readerEntryPoint.identityPreferencesManager();
        NetworkUtils2.checkComponentNotNull(identityPreferencesManager);
        return identityPreferencesManager;
    }

    /**
     * Exposes the reader preferences manager, the entry-point object most often requested by the
     * builders here.
     */
    @Override
    public ReaderPreferencesManager getReaderPreferencesManager() {
        ReaderPreferencesManager readerPreferencesManager = readerEntryPoint.readerPreferencesManager();
        NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
        return readerPreferencesManager;
    }

    /**
     * Maps an integer id to one kind of object, so one nested class can back several Provider
     * fields. Here only id 0 is created, for EndpointResolver.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
        /**
         * Used to reach readerEntryPoint and the private builder mergedCheckoutFeatureFlag(),
         * which a static nested class can call on an outer instance.
         */
        private final DaggerReaderAppSingletonComponent readerAppSingletonComponent;
        /**
         * Fixed at construction; selects the case in get().
         */
        private final int id;

        public SwitchingProvider(DaggerReaderAppSingletonComponent readerAppSingletonComponentParam, int idParam) {
            this.readerAppSingletonComponent = readerAppSingletonComponentParam;
            this.id = idParam;
        }

        /**
         * The unchecked cast is needed because one switch returns different concrete types under a
         * single type parameter. The id passed in initialize is what keeps T and the returned
         * object in step.
         */
        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            // Dispatches on the id fixed at construction; this component creates only id 0.
            switch (id) {
                // Builds the EndpointResolver from two entry-point objects and a new
                // MergedCheckoutFeatureFlag.
                case 0: {
                    CardReaderHelper cardReaderHelper = readerAppSingletonComponent.readerEntryPoint.cardReaderHelper();
                    NetworkUtils2.checkComponentNotNull(cardReaderHelper);
                    ReaderPreferencesManager readerPreferencesManager = readerAppSingletonComponent.readerEntryPoint.readerPreferencesManager();
                    NetworkUtils2.checkComponentNotNull(readerPreferencesManager);
                    // Makes a new resolver and a new flag on every get() that reaches this case.
                    // This code keeps nothing, so any reuse of one resolver across networkUtils()
                    // calls would come from the RequestGuard.wrap wrapper around this provider.
                    return (T) new EndpointResolver(cardReaderHelper, readerPreferencesManager, readerAppSingletonComponent.mergedCheckoutFeatureFlag());
                }
            }
            // Reached for any id other than 0. The AssertionError carries the id as its message.
            throw new AssertionError(this.id);
        }
    }

    /**
     * The only type that can call the private constructor. Callers obtain it through the static
     * factory() method.
     */
    public static final class Factory implements ReaderAppSingletonComponent.Factory {
        /**
         * Private so that instances come from DaggerReaderAppSingletonComponent.factory().
         */
        private Factory() {
        }

        /**
         * Returns a fully initialised component: by the time this returns, the constructor has
         * stored the entry point and set up the EndpointResolver provider.
         */
        @Override
        public ReaderAppSingletonComponent create(Context contextParam, ReaderEntryPoint readerEntryPointParam) {
            // Calling getClass() on null throws NullPointerException. A null context therefore
            // fails here, before the entry point is checked and before any component exists.
            contextParam.getClass();
            // Same null check for the entry point. It runs second, so with both arguments null the
            // failure comes from the context line.
            readerEntryPointParam.getClass();
            // The argument order differs: create takes the context first, while the private
            // constructor takes the entry point first.
            return new DaggerReaderAppSingletonComponent(readerEntryPointParam, contextParam);
        }
    }
}

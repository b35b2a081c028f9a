/*
 * Assembles a CardReaderPresenter in two stages from 41 stored suppliers. get() first asks 20 of
 * them for constructor arguments and calls newInstance. It then asks the other 21 for values that
 * it hands, one at a time, to the static inject methods of CardReaderPresenter_MembersInjector on
 * the new object. Both groups cover the same 20 types, and the second also has RemoteConfig.
 * create() and the constructor take all suppliers in one long positional list whose order must
 * match the fields, and every get() builds a new presenter and queries every supplier again.
 */
package com.fenvevo.merchant.reader.presenter;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.merchant.reader.TipOnCardReaderHelper;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.controllers.CardReaderBTSmartDiscoveryController;
import com.fenvevo.merchant.reader.controllers.CardReaderFirmwareUpdateController;
import com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController;
import com.fenvevo.merchant.reader.controllers.EmvCardReaderController;
import com.fenvevo.merchant.reader.controllers.PaymentController;
import com.fenvevo.merchant.reader.controllers.UsbDiscoveryController;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.tracking.ReaderCheckoutTracking;

import va.a_2;

/**
 * Its only state is the 41 final supplier references, so one factory can serve any number of get()
 * calls.
 */
public final class CardReaderPresenter_Factory implements a_2<CardReaderPresenter> {
  /**
   * First group: each supplier here feeds one CardReaderPresenter constructor argument. The fields
   * follow the order of newInstance's parameters, so get() reads as a straight one-to-one mapping.
   */
  private final a_2<BluetoothHelper> bluetoothHelperProvider;

  private final a_2<CardReaderBTSmartDiscoveryController> cardReaderBTSmartDiscoveryControllerProvider;

  private final a_2<EmvCardReaderController> emvCardReaderControllerProvider;

  private final a_2<CardReaderPaymentFlowController> cardReaderPaymentFlowControllerProvider;

  private final a_2<PaymentController> paymentControllerProvider;

  private final a_2<ReaderCoreManager> readerCoreManagerProvider;

  private final a_2<CardReaderFirmwareUpdateController> cardReaderFirmwareUpdateControllerProvider;

  private final a_2<ReaderPreferencesManager> readerPreferencesManagerProvider;

  /**
   * Typed against ReaderObservabilityAdapterApi, so the concrete adapter is decided by whoever
   * builds this supplier, not by this class.
   */
  private final a_2<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

  /**
   * The name says tracker but the type is Analytics; get() passes it as the tenth constructor
   * argument.
   */
  private final a_2<Analytics> analyticsTrackerProvider;

  private final a_2<CardReaderMetricsHelper> cardReaderMetricsHelperProvider;

  private final a_2<ReaderCheckoutTracking> readerCheckoutTrackingProvider;

  private final a_2<CardReaderHelper> cardReaderHelperProvider;

  private final a_2<LocationManager> locationManagerProvider;

  /**
   * Despite its name, this field is a supplier like its neighbours and not a ConfigProvider
   * itself; get() calls it for the fifteenth constructor argument.
   */
  private final a_2<ConfigProvider> configProvider;

  private final a_2<TipOnCardReaderHelper> tipOnCardReaderHelperProvider;

  private final a_2<ReaderQualityIndicatorEventHandler> readerQualityIndicatorEventHandlerProvider;

  private final a_2<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider;

  private final a_2<IdentityModel> identityModelProvider;

  private final a_2<UsbDiscoveryController> usbDiscoveryControllerProvider;

  /**
   * Second group: suppliers whose values go to the member-injection calls after the constructor
   * runs. They mirror the first group type for type, but they are separate fields. Nothing in this
   * class makes a pair such as mBluetoothHelperProvider and bluetoothHelperProvider yield the same
   * object; that depends entirely on the suppliers passed in.
   */
  private final a_2<BluetoothHelper> mBluetoothHelperProvider;

  private final a_2<CardReaderBTSmartDiscoveryController> mCardReaderBTSmartDiscoveryControllerProvider;

  private final a_2<EmvCardReaderController> mEmvCardReaderControllerProvider;

  private final a_2<CardReaderPaymentFlowController> mCardReaderPaymentFlowControllerProvider;

  private final a_2<PaymentController> mPaymentControllerProvider;

  private final a_2<ReaderCoreManager> mReaderCoreManagerProvider;

  private final a_2<CardReaderFirmwareUpdateController> mCardReaderFirmwareUpdateControllerProvider;

  private final a_2<ReaderPreferencesManager> mReaderPreferencesManagerProvider;

  private final a_2<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider;

  /**
   * This is the only supplier with no constructor counterpart. RemoteConfig reaches the presenter
   * solely through injectMRemoteConfig in get(), so a presenter built through newInstance alone
   * does not get it from this class.
   */
  private final a_2<RemoteConfig> mRemoteConfigProvider;

  /**
   * Like analyticsTrackerProvider, this supplies an Analytics value despite the tracker name; it
   * goes to injectMAnalyticsTracker.
   */
  private final a_2<Analytics> mAnalyticsTrackerProvider;

  private final a_2<CardReaderMetricsHelper> mCardReaderMetricsHelperProvider;

  private final a_2<ReaderCheckoutTracking> mReaderCheckoutTrackingProvider;

  private final a_2<CardReaderHelper> mCardReaderHelperProvider;

  private final a_2<LocationManager> mLocationManagerProvider;

  /**
   * A supplier of ConfigProvider for the injection stage, separate from the configProvider field
   * used for the constructor.
   */
  private final a_2<ConfigProvider> mConfigProvider;

  private final a_2<TipOnCardReaderHelper> mTipOnCardReaderHelperProvider;

  private final a_2<ReaderQualityIndicatorEventHandler> mReaderQualityIndicatorEventHandlerProvider;

  private final a_2<PythiaMonitoringLogger> mPythiaMonitoringLoggerProvider;

  private final a_2<IdentityModel> mIdentityModelProvider;

  private final a_2<UsbDiscoveryController> mUsbDiscoveryControllerProvider;

  /**
   * Takes 41 suppliers by position: the 20 constructor-argument suppliers first, then the 21
   * injection suppliers. Many parameters share a type, for example two a_2<BluetoothHelper> and
   * two a_2<Analytics>. Swapping the two members of such a pair still compiles and quietly sends a
   * value to the wrong stage, so callers must keep the exact order.
   */
  public CardReaderPresenter_Factory(a_2<BluetoothHelper> bluetoothHelperProvider,
      a_2<CardReaderBTSmartDiscoveryController> cardReaderBTSmartDiscoveryControllerProvider,
      a_2<EmvCardReaderController> emvCardReaderControllerProvider,
      a_2<CardReaderPaymentFlowController> cardReaderPaymentFlowControllerProvider,
      a_2<PaymentController> paymentControllerProvider,
      a_2<ReaderCoreManager> readerCoreManagerProvider,
      a_2<CardReaderFirmwareUpdateController> cardReaderFirmwareUpdateControllerProvider,
      a_2<ReaderPreferencesManager> readerPreferencesManagerProvider,
      a_2<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      a_2<Analytics> analyticsTrackerProvider,
      a_2<CardReaderMetricsHelper> cardReaderMetricsHelperProvider,
      a_2<ReaderCheckoutTracking> readerCheckoutTrackingProvider,
      a_2<CardReaderHelper> cardReaderHelperProvider,
      a_2<LocationManager> locationManagerProvider, a_2<ConfigProvider> configProvider,
      a_2<TipOnCardReaderHelper> tipOnCardReaderHelperProvider,
      a_2<ReaderQualityIndicatorEventHandler> readerQualityIndicatorEventHandlerProvider,
      a_2<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider,
      a_2<IdentityModel> identityModelProvider,
      a_2<UsbDiscoveryController> usbDiscoveryControllerProvider,
      a_2<BluetoothHelper> mBluetoothHelperProvider,
      a_2<CardReaderBTSmartDiscoveryController> mCardReaderBTSmartDiscoveryControllerProvider,
      a_2<EmvCardReaderController> mEmvCardReaderControllerProvider,
      a_2<CardReaderPaymentFlowController> mCardReaderPaymentFlowControllerProvider,
      a_2<PaymentController> mPaymentControllerProvider,
      a_2<ReaderCoreManager> mReaderCoreManagerProvider,
      a_2<CardReaderFirmwareUpdateController> mCardReaderFirmwareUpdateControllerProvider,
      a_2<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      a_2<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider,
      a_2<RemoteConfig> mRemoteConfigProvider, a_2<Analytics> mAnalyticsTrackerProvider,
      a_2<CardReaderMetricsHelper> mCardReaderMetricsHelperProvider,
      a_2<ReaderCheckoutTracking> mReaderCheckoutTrackingProvider,
      a_2<CardReaderHelper> mCardReaderHelperProvider,
      a_2<LocationManager> mLocationManagerProvider, a_2<ConfigProvider> mConfigProvider,
      a_2<TipOnCardReaderHelper> mTipOnCardReaderHelperProvider,
      a_2<ReaderQualityIndicatorEventHandler> mReaderQualityIndicatorEventHandlerProvider,
      a_2<PythiaMonitoringLogger> mPythiaMonitoringLoggerProvider,
      a_2<IdentityModel> mIdentityModelProvider,
      a_2<UsbDiscoveryController> mUsbDiscoveryControllerProvider) {
    // Only stores references and calls no supplier, so nothing is resolved or built until get()
    // runs. A null supplier would only show up there, as a NullPointerException.
    this.bluetoothHelperProvider = bluetoothHelperProvider;
    this.cardReaderBTSmartDiscoveryControllerProvider = cardReaderBTSmartDiscoveryControllerProvider;
    this.emvCardReaderControllerProvider = emvCardReaderControllerProvider;
    this.cardReaderPaymentFlowControllerProvider = cardReaderPaymentFlowControllerProvider;
    this.paymentControllerProvider = paymentControllerProvider;
    this.readerCoreManagerProvider = readerCoreManagerProvider;
    this.cardReaderFirmwareUpdateControllerProvider = cardReaderFirmwareUpdateControllerProvider;
    this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    this.observabilityAdapterProvider = observabilityAdapterProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.cardReaderMetricsHelperProvider = cardReaderMetricsHelperProvider;
    this.readerCheckoutTrackingProvider = readerCheckoutTrackingProvider;
    this.cardReaderHelperProvider = cardReaderHelperProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.configProvider = configProvider;
    this.tipOnCardReaderHelperProvider = tipOnCardReaderHelperProvider;
    this.readerQualityIndicatorEventHandlerProvider = readerQualityIndicatorEventHandlerProvider;
    this.pythiaMonitoringLoggerProvider = pythiaMonitoringLoggerProvider;
    this.identityModelProvider = identityModelProvider;
    this.usbDiscoveryControllerProvider = usbDiscoveryControllerProvider;
    // From here on the fields belong to the injection group, which ends with
    // mUsbDiscoveryControllerProvider as the 41st parameter.
    this.mBluetoothHelperProvider = mBluetoothHelperProvider;
    this.mCardReaderBTSmartDiscoveryControllerProvider = mCardReaderBTSmartDiscoveryControllerProvider;
    this.mEmvCardReaderControllerProvider = mEmvCardReaderControllerProvider;
    this.mCardReaderPaymentFlowControllerProvider = mCardReaderPaymentFlowControllerProvider;
    this.mPaymentControllerProvider = mPaymentControllerProvider;
    this.mReaderCoreManagerProvider = mReaderCoreManagerProvider;
    this.mCardReaderFirmwareUpdateControllerProvider = mCardReaderFirmwareUpdateControllerProvider;
    this.mReaderPreferencesManagerProvider = mReaderPreferencesManagerProvider;
    this.mObservabilityAdapterProvider = mObservabilityAdapterProvider;
    this.mRemoteConfigProvider = mRemoteConfigProvider;
    this.mAnalyticsTrackerProvider = mAnalyticsTrackerProvider;
    this.mCardReaderMetricsHelperProvider = mCardReaderMetricsHelperProvider;
    this.mReaderCheckoutTrackingProvider = mReaderCheckoutTrackingProvider;
    this.mCardReaderHelperProvider = mCardReaderHelperProvider;
    this.mLocationManagerProvider = mLocationManagerProvider;
    this.mConfigProvider = mConfigProvider;
    this.mTipOnCardReaderHelperProvider = mTipOnCardReaderHelperProvider;
    this.mReaderQualityIndicatorEventHandlerProvider = mReaderQualityIndicatorEventHandlerProvider;
    this.mPythiaMonitoringLoggerProvider = mPythiaMonitoringLoggerProvider;
    this.mIdentityModelProvider = mIdentityModelProvider;
    this.mUsbDiscoveryControllerProvider = mUsbDiscoveryControllerProvider;
  }

  @Override
  public CardReaderPresenter get() {
    // Java evaluates these 20 get() calls left to right before newInstance runs, so every
    // constructor dependency is obtained first. If any supplier throws, no presenter is created
    // and no injection supplier is touched.
    CardReaderPresenter instance = newInstance(bluetoothHelperProvider.get(), cardReaderBTSmartDiscoveryControllerProvider.get(), emvCardReaderControllerProvider.get(), cardReaderPaymentFlowControllerProvider.get(), paymentControllerProvider.get(), readerCoreManagerProvider.get(), cardReaderFirmwareUpdateControllerProvider.get(), readerPreferencesManagerProvider.get(), observabilityAdapterProvider.get(), analyticsTrackerProvider.get(), cardReaderMetricsHelperProvider.get(), readerCheckoutTrackingProvider.get(), cardReaderHelperProvider.get(), locationManagerProvider.get(), configProvider.get(), tipOnCardReaderHelperProvider.get(), readerQualityIndicatorEventHandlerProvider.get(), pythiaMonitoringLoggerProvider.get(), identityModelProvider.get(), usbDiscoveryControllerProvider.get());
    // Injection starts only after the constructor has returned, so the constructor runs before any
    // of these 21 values reach the object. Each inject call takes the presenter and one newly
    // fetched value. The fixed order below mirrors the fields, with RemoteConfig after the
    // observability adapter.
    CardReaderPresenter_MembersInjector.injectMBluetoothHelper(instance, mBluetoothHelperProvider.get());
    CardReaderPresenter_MembersInjector.injectMCardReaderBTSmartDiscoveryController(instance, mCardReaderBTSmartDiscoveryControllerProvider.get());
    CardReaderPresenter_MembersInjector.injectMEmvCardReaderController(instance, mEmvCardReaderControllerProvider.get());
    CardReaderPresenter_MembersInjector.injectMCardReaderPaymentFlowController(instance, mCardReaderPaymentFlowControllerProvider.get());
    CardReaderPresenter_MembersInjector.injectMPaymentController(instance, mPaymentControllerProvider.get());
    CardReaderPresenter_MembersInjector.injectMReaderCoreManager(instance, mReaderCoreManagerProvider.get());
    CardReaderPresenter_MembersInjector.injectMCardReaderFirmwareUpdateController(instance, mCardReaderFirmwareUpdateControllerProvider.get());
    CardReaderPresenter_MembersInjector.injectMReaderPreferencesManager(instance, mReaderPreferencesManagerProvider.get());
    CardReaderPresenter_MembersInjector.injectMObservabilityAdapter(instance, mObservabilityAdapterProvider.get());
    // RemoteConfig has no constructor counterpart, so this call is the only place this class gives
    // it to the presenter.
    CardReaderPresenter_MembersInjector.injectMRemoteConfig(instance, mRemoteConfigProvider.get());
    CardReaderPresenter_MembersInjector.injectMAnalyticsTracker(instance, mAnalyticsTrackerProvider.get());
    CardReaderPresenter_MembersInjector.injectMCardReaderMetricsHelper(instance, mCardReaderMetricsHelperProvider.get());
    CardReaderPresenter_MembersInjector.injectMReaderCheckoutTracking(instance, mReaderCheckoutTrackingProvider.get());
    CardReaderPresenter_MembersInjector.injectMCardReaderHelper(instance, mCardReaderHelperProvider.get());
    CardReaderPresenter_MembersInjector.injectMLocationManager(instance, mLocationManagerProvider.get());
    CardReaderPresenter_MembersInjector.injectMConfigProvider(instance, mConfigProvider.get());
    CardReaderPresenter_MembersInjector.injectMTipOnCardReaderHelper(instance, mTipOnCardReaderHelperProvider.get());
    CardReaderPresenter_MembersInjector.injectMReaderQualityIndicatorEventHandler(instance, mReaderQualityIndicatorEventHandlerProvider.get());
    CardReaderPresenter_MembersInjector.injectMPythiaMonitoringLogger(instance, mPythiaMonitoringLoggerProvider.get());
    CardReaderPresenter_MembersInjector.injectMIdentityModel(instance, mIdentityModelProvider.get());
    // Last injection. If a supplier above throws partway, the partly injected presenter is
    // dropped, because the exception leaves get() before the return.
    CardReaderPresenter_MembersInjector.injectMUsbDiscoveryController(instance, mUsbDiscoveryControllerProvider.get());
    // Each get() returns a new presenter and queries all 41 suppliers again; the factory keeps no
    // cached instance.
    return instance;
  }

  /**
   * Static entry point that matches the constructor, with the same 41 parameters in the same
   * order. It adds no checks and returns a new factory on each call, unlike the no-argument
   * factories in this package that share one instance.
   */
  public static CardReaderPresenter_Factory create(
      a_2<BluetoothHelper> bluetoothHelperProvider,
      a_2<CardReaderBTSmartDiscoveryController> cardReaderBTSmartDiscoveryControllerProvider,
      a_2<EmvCardReaderController> emvCardReaderControllerProvider,
      a_2<CardReaderPaymentFlowController> cardReaderPaymentFlowControllerProvider,
      a_2<PaymentController> paymentControllerProvider,
      a_2<ReaderCoreManager> readerCoreManagerProvider,
      a_2<CardReaderFirmwareUpdateController> cardReaderFirmwareUpdateControllerProvider,
      a_2<ReaderPreferencesManager> readerPreferencesManagerProvider,
      a_2<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      a_2<Analytics> analyticsTrackerProvider,
      a_2<CardReaderMetricsHelper> cardReaderMetricsHelperProvider,
      a_2<ReaderCheckoutTracking> readerCheckoutTrackingProvider,
      a_2<CardReaderHelper> cardReaderHelperProvider,
      a_2<LocationManager> locationManagerProvider, a_2<ConfigProvider> configProvider,
      a_2<TipOnCardReaderHelper> tipOnCardReaderHelperProvider,
      a_2<ReaderQualityIndicatorEventHandler> readerQualityIndicatorEventHandlerProvider,
      a_2<PythiaMonitoringLogger> pythiaMonitoringLoggerProvider,
      a_2<IdentityModel> identityModelProvider,
      a_2<UsbDiscoveryController> usbDiscoveryControllerProvider,
      a_2<BluetoothHelper> mBluetoothHelperProvider,
      a_2<CardReaderBTSmartDiscoveryController> mCardReaderBTSmartDiscoveryControllerProvider,
      a_2<EmvCardReaderController> mEmvCardReaderControllerProvider,
      a_2<CardReaderPaymentFlowController> mCardReaderPaymentFlowControllerProvider,
      a_2<PaymentController> mPaymentControllerProvider,
      a_2<ReaderCoreManager> mReaderCoreManagerProvider,
      a_2<CardReaderFirmwareUpdateController> mCardReaderFirmwareUpdateControllerProvider,
      a_2<ReaderPreferencesManager> mReaderPreferencesManagerProvider,
      a_2<ReaderObservabilityAdapterApi> mObservabilityAdapterProvider,
      a_2<RemoteConfig> mRemoteConfigProvider, a_2<Analytics> mAnalyticsTrackerProvider,
      a_2<CardReaderMetricsHelper> mCardReaderMetricsHelperProvider,
      a_2<ReaderCheckoutTracking> mReaderCheckoutTrackingProvider,
      a_2<CardReaderHelper> mCardReaderHelperProvider,
      a_2<LocationManager> mLocationManagerProvider, a_2<ConfigProvider> mConfigProvider,
      a_2<TipOnCardReaderHelper> mTipOnCardReaderHelperProvider,
      a_2<ReaderQualityIndicatorEventHandler> mReaderQualityIndicatorEventHandlerProvider,
      a_2<PythiaMonitoringLogger> mPythiaMonitoringLoggerProvider,
      a_2<IdentityModel> mIdentityModelProvider,
      a_2<UsbDiscoveryController> mUsbDiscoveryControllerProvider) {
    // Forwards every argument by position, so this parameter list and the constructor's must stay
    // in step.
    return new CardReaderPresenter_Factory(bluetoothHelperProvider, cardReaderBTSmartDiscoveryControllerProvider, emvCardReaderControllerProvider, cardReaderPaymentFlowControllerProvider, paymentControllerProvider, readerCoreManagerProvider, cardReaderFirmwareUpdateControllerProvider, readerPreferencesManagerProvider, observabilityAdapterProvider, analyticsTrackerProvider, cardReaderMetricsHelperProvider, readerCheckoutTrackingProvider, cardReaderHelperProvider, locationManagerProvider, configProvider, tipOnCardReaderHelperProvider, readerQualityIndicatorEventHandlerProvider, pythiaMonitoringLoggerProvider, identityModelProvider, usbDiscoveryControllerProvider, mBluetoothHelperProvider, mCardReaderBTSmartDiscoveryControllerProvider, mEmvCardReaderControllerProvider, mCardReaderPaymentFlowControllerProvider, mPaymentControllerProvider, mReaderCoreManagerProvider, mCardReaderFirmwareUpdateControllerProvider, mReaderPreferencesManagerProvider, mObservabilityAdapterProvider, mRemoteConfigProvider, mAnalyticsTrackerProvider, mCardReaderMetricsHelperProvider, mReaderCheckoutTrackingProvider, mCardReaderHelperProvider, mLocationManagerProvider, mConfigProvider, mTipOnCardReaderHelperProvider, mReaderQualityIndicatorEventHandlerProvider, mPythiaMonitoringLoggerProvider, mIdentityModelProvider, mUsbDiscoveryControllerProvider);
  }

  /**
   * Builds a presenter from already-resolved values using only the 20 constructor arguments. It
   * performs none of the member injection that get() adds, so a caller using it directly does not
   * pass on any of those 21 values from here.
   */
  public static CardReaderPresenter newInstance(BluetoothHelper bluetoothHelper,
      CardReaderBTSmartDiscoveryController cardReaderBTSmartDiscoveryController,
      EmvCardReaderController emvCardReaderController,
      CardReaderPaymentFlowController cardReaderPaymentFlowController,
      PaymentController paymentController, ReaderCoreManager readerCoreManager,
      CardReaderFirmwareUpdateController cardReaderFirmwareUpdateController,
      ReaderPreferencesManager readerPreferencesManager,
      ReaderObservabilityAdapterApi observabilityAdapter, Analytics analyticsTracker,
      CardReaderMetricsHelper cardReaderMetricsHelper,
      ReaderCheckoutTracking readerCheckoutTracking, CardReaderHelper cardReaderHelper,
      LocationManager locationManager, ConfigProvider configProvider,
      TipOnCardReaderHelper tipOnCardReaderHelper,
      ReaderQualityIndicatorEventHandler readerQualityIndicatorEventHandler,
      PythiaMonitoringLogger pythiaMonitoringLogger, IdentityModel identityModel,
      UsbDiscoveryController usbDiscoveryController) {
    // Arguments are matched to CardReaderPresenter's constructor by position, and the compiler can
    // only catch a swap between parameters of different types.
    return new CardReaderPresenter(bluetoothHelper, cardReaderBTSmartDiscoveryController, emvCardReaderController, cardReaderPaymentFlowController, paymentController, readerCoreManager, cardReaderFirmwareUpdateController, readerPreferencesManager, observabilityAdapter, analyticsTracker, cardReaderMetricsHelper, readerCheckoutTracking, cardReaderHelper, locationManager, configProvider, tipOnCardReaderHelper, readerQualityIndicatorEventHandler, pythiaMonitoringLogger, identityModel, usbDiscoveryController);
  }
}

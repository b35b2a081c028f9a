/*
 * Builds the Toothpick module for the card reader core from an Android Context, binding system
 * services, location, networking, image loading, reader controllers, preferences, receipts and
 * monitoring. Types are bound either as scope singletons or to provider instances whose get() runs
 * when the type is requested. Several providers fetch other objects such as HttpClient,
 * IdentityModel and TokenProvider through ReaderModuleCoreState, so those must be obtainable there
 * when the providers first run. The location backend is chosen once, when the module is
 * constructed, from Google API and Play services availability.
 */
package com.fenvevo.merchant.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.fenvevo.base.analytics.di.MonitoringInjectionManager;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLoggerStub;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.identity.auth.data.network.config.model.Configuration;
import com.fenvevo.identity.token.TokenProvider;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptFeatureFlag;
import com.fenvevo.merchant.reader.bluetooth.BtSmartScannerFactory;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.controllers.CardReaderBTSmartDiscoveryController;
import com.fenvevo.merchant.reader.controllers.CardReaderFirmwareUpdateController;
import com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController;
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController;
import com.fenvevo.merchant.reader.controllers.EmvCardReaderController;
import com.fenvevo.merchant.reader.controllers.PaymentController;
import com.fenvevo.merchant.reader.device.model.MobileDeviceInfo;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper;
import com.fenvevo.merchant.reader.helpers.LocationHelper;
import com.fenvevo.merchant.reader.helpers.PermissionDialogHelper;
import com.fenvevo.merchant.reader.helpers.ReaderPreferencesMigrationHelper;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginFeatureFlag;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.location.AndroidLocationManager;
import com.fenvevo.merchant.reader.location.GoogleLocationServicesManager;
import com.fenvevo.merchant.reader.location.LocationServicesHealthTracker;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.network.OkHttpImageDownloader;
import com.fenvevo.merchant.reader.network.SSLOkHttpClientFactory;
import com.fenvevo.merchant.reader.network.rpcManager;
import com.fenvevo.merchant.reader.presenter.SendSmsReceiptPresenter;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingPresenter;
import com.fenvevo.merchant.reader.troubleshooting.model.BtTroubleshootingModel;
import com.fenvevo.merchant.reader.util.PermissionUtils;
import com.fenvevo.receipts.core.ReceiptsAPI;
import com.fenvevo.receipts.core.ReceiptsService;

import e.f.a.b.DisplayImageOptions;
import e.f.a.b.ImageLoader;
import e.f.a.b.ImageLoaderConfiguration;

import java.io.IOException;
import java.security.GeneralSecurityException;

import r.a.Provider;

import v.HttpClient;

public class ToothpickReaderModuleCoreModule extends toothpick.config.Module {

	/**
	 * All bindings are registered here, so environment checks such as Play services availability
	 * run once when the module is created, not on each injection.
	 */
	public ToothpickReaderModuleCoreModule(final Context context) {
		bind(Context.class).toInstance(context);
		// The HTTP client is built lazily on first request through SSLOkHttpClientFactory and then
		// reused within the scope because of providesSingletonInScope.
		bind(HttpClient.class).toProviderInstance(new Provider<HttpClient>() {

			@Override
			public HttpClient get() {
				try {
					return SSLOkHttpClientFactory.get(context);
				} catch (GeneralSecurityException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
		}).providesSingletonInScope();

		// This is the platform android.location.LocationManager, taken from the system service.
		// The app's own LocationManager type is bound separately below by its full name.
		bind(LocationManager.class).toInstance(getLocationManager(context));
		bind(LocationServicesHealthTracker.class).singletonInScope();

		// GoogleLocationServicesManager is used only when the Google location API is present and
		// Play services reports SUCCESS. For example, a device with the API but outdated Play
		// services gets AndroidLocationManager, as does a device without the API.
		if (LocationHelper.hasGoogleLocationServicesAPI()) {

			if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) ==
					ConnectionResult.SUCCESS) {

				// The fused client and the settings client are bound only in this branch; both
				// fallback branches leave them unbound.
				bind(FusedLocationProviderClient.class).toInstance(LocationServices.getFusedLocationProviderClient(context));
				bind(SettingsClient.class).toInstance(LocationServices.getSettingsClient(context));

				bind(com.fenvevo.merchant.reader.location.LocationManager.class).to(GoogleLocationServicesManager.class).singletonInScope();
			} else {
				bind(com.fenvevo.merchant.reader.location.LocationManager.class).to(AndroidLocationManager.class).singletonInScope();
			}
		} else {
			bind(com.fenvevo.merchant.reader.location.LocationManager.class).to(AndroidLocationManager.class).singletonInScope();
		}

		bind(ImageLoader.class).toProviderInstance(new Provider<ImageLoader>() {

			@Override
			public ImageLoader get() {
				// Double-checked locking on the static instance ensures that concurrent first
				// calls create only one ImageLoader.
				if (ImageLoader.instance == null) {
					synchronized (ImageLoader.class) {
						if (ImageLoader.instance == null) {
							ImageLoader.instance = new ImageLoader();
						}
					}
				}

				final ImageLoader imageLoader = ImageLoader.instance;
				// Returns early when the shared static instance is already initialised, so the
				// configuration below is applied only once, even if another scope set it up first.
				if (imageLoader.isInited()) {
					return imageLoader;
				}

				final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.build();

				final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
						.defaultDisplayImageOptions(defaultOptions)
						.imageDownloader(new OkHttpImageDownloader(context, ReaderModuleCoreState.Instance()
								.get(HttpClient.class)))
						.build();

				imageLoader.init(config);

				return imageLoader;
			}
		}).providesSingletonInScope();

		bind(EmvCardReaderController.class).to(EmvCardReaderController.class).singletonInScope();

		bind(rpcManager.class).toProviderInstance(new Provider<rpcManager>() {

			@Override
			public rpcManager get() {
				return null;
			}
		});

		// No singleton scope is set here: each injection calls
		// ReaderCoreManager.getInstance(context), which decides whether an instance is reused.
		bind(ReaderCoreManager.class).toProviderInstance(new Provider<ReaderCoreManager>() {

			@Override
			public ReaderCoreManager get() {
				return ReaderCoreManager.getInstance(context);
			}
		});

		bind(ReaderPreferencesManager.class).singletonInScope();
		bind(IdentityPreferencesManager.class).singletonInScope();
		bind(IdentityModel.class).singletonInScope();

		bind(AffiliateModel.class).singletonInScope();
		bind(ReaderAffiliateHelper.class).singletonInScope();

		bind(ReaderConfigurationModel.class).singletonInScope();

		// These two controllers, and BluetoothHelper below, are not marked singletonInScope,
		// unlike the surrounding bindings.
		bind(CardReaderSetupController.class).to(CardReaderSetupController.class);
		bind(CardReaderFirmwareUpdateController.class).to(CardReaderFirmwareUpdateController.class);
		bind(ReaderQualityIndicatorEventHandler.class).to(ReaderQualityIndicatorEventHandler.class).singletonInScope();

		bind(BtTroubleshootingModel.class).to(BtTroubleshootingModel.class).singletonInScope();
		bind(CardReaderMetricsHelper.class).to(CardReaderMetricsHelper.class).singletonInScope();

		bind(BluetoothHelper.class).to(BluetoothHelper.class);

		bind(BluetoothStateChangeHelper.class).to(BluetoothStateChangeHelper.class).singletonInScope();

		// Not a singleton binding, so get() runs on each injection. Android returns the same
		// preferences object for the same file name, and MODE_PRIVATE restricts the file to this
		// app.
		bind(SharedPreferences.class).toProviderInstance(new Provider<SharedPreferences>() {
			@Override
			public SharedPreferences get() {
				return context.getSharedPreferences("kaching_user_preferences", Context.MODE_PRIVATE);
			}
		});

		bind(BtSmartScannerFactory.class);

		bind(ReaderPreferencesMigrationHelper.class);

		bind(PaymentController.class).singletonInScope();
		bind(CardReaderBTSmartDiscoveryController.class).singletonInScope();

		bind(CardReaderHelper.class).singletonInScope();

		// The presenter interface resolves to its concrete class without a scope, so each
		// injection builds a new presenter.
		bind(BtTroubleshootingContract.Presenter.class).to(BtTroubleshootingPresenter.class);
		bind(CardReaderPaymentFlowController.class).singletonInScope();

		// ReceiptsService is served by a ReceiptsAPI that initReceiptsApi builds on every request,
		// since no singleton scope is set. Each instance therefore reads the access token and
		// merchant code current at that moment.
		bind(ReceiptsService.class).toProviderInstance(new Provider<ReceiptsAPI>() {
			@Override
			public ReceiptsAPI get() {
				return initReceiptsApi(context);
			}
		});

		bind(PermissionUtils.class).singletonInScope();
		bind(PermissionDialogHelper.class).singletonInScope();
		bind(AutoReceiptFeatureFlag.class).singletonInScope();
		// Built by hand from the IdentityModel held by ReaderModuleCoreState. It is unscoped, so
		// every injection creates a new presenter.
		bind(SendSmsReceiptPresenter.class).toProviderInstance(new Provider<SendSmsReceiptPresenter>() {
			@Override
			public SendSmsReceiptPresenter get() {
				IdentityModel identityModel = ReaderModuleCoreState.Instance().get(IdentityModel.class);
				return new SendSmsReceiptPresenter(identityModel);
			}
		});

		// In SDK mode a stub logger is returned; otherwise MonitoringInjectionManager supplies the
		// logger. providesSingletonInScope fixes this choice at the first request in the scope.
		bind(PythiaMonitoringLogger.class).toProviderInstance(new Provider<PythiaMonitoringLogger>() {
			@Override
			public PythiaMonitoringLogger get() {
				if (ReaderModuleCoreState.Instance().isSDK()) {
					return new PythiaMonitoringLoggerStub();
				} else {
					return MonitoringInjectionManager.getInstance().get(PythiaMonitoringLogger.class);
				}
			}
		}).providesSingletonInScope();
	}

	private LocationManager getLocationManager(Context context) {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Assembles the receipts configuration and device details from objects held by
	 * ReaderModuleCoreState, then builds the API on the HttpClient obtained from there.
	 */
	private ReceiptsAPI initReceiptsApi(final Context context) {
		IdentityModel identityModel = ReaderModuleCoreState.Instance().get(IdentityModel.class);
		TokenProvider tokenProvider = ReaderModuleCoreState.Instance().get(TokenProvider.class);
		IdentityAuthLoginFeatureFlag authLoginFeatureFlag = ReaderModuleCoreState.Instance().get(IdentityAuthLoginFeatureFlag.class);
		// The TokenProvider is passed only when the identity auth-login flag is enabled; with the
		// flag off, the fourth argument is null.
		final Configuration configuration = new Configuration(
				identityModel.getAccessToken(),
				ReaderModuleCoreState.getReceiptsUrl(),
				identityModel.getMerchantCode(),
				!authLoginFeatureFlag.isEnabled() ? null : tokenProvider
		);
		// Device fields come from MobileDeviceInfo. Only the app version name and the bundle
		// identifier need the Context.
		MobileDeviceInfo mobileDeviceInfo = new MobileDeviceInfo();
		final DeviceInformation deviceInfo = new DeviceInformation.Builder(
				mobileDeviceInfo.getLanguage(),
				mobileDeviceInfo.getDeviceId(),
				mobileDeviceInfo.getDeviceManufacturer(),
				mobileDeviceInfo.getDeviceModel(),
				mobileDeviceInfo.getSystemName(),
				mobileDeviceInfo.getSystemVersion(),
				mobileDeviceInfo.getAppVersionName(context),
				mobileDeviceInfo.getBundleIdentifier(context)
		).build();

		HttpClient okHttpClient = ReaderModuleCoreState.Instance().get(HttpClient.class);
		return new ReceiptsAPI.Builder(configuration, deviceInfo, okHttpClient).build();
	}
}

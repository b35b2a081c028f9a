package app.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import analytics.AnalyticsTracker;

import at.ready2order.base.inject.DataModule;
import at.ready2order.inject.modules.PushServiceModule;
import at.ready2order.inject.modules.TrackingModule;
import at.ready2order.pos.features.browser.BrowserActivity;
import at.ready2order.pos.features.main.MainActivity;
import at.ready2order.pos.features.mode.ModeController;
import at.ready2order.pos.features.nointernet.NoInternetActivity;
import at.ready2order.pos.features.preferences.PreferencesActivity;
import at.ready2order.pos.features.preferences.PreferencesRemoteLogSettingsImpl;
import at.ready2order.printer.bixolon.BixolonAutoConfiguration;
import at.ready2order.printer.bixolon.helpers.BxlBluetoothHelper;
import at.ready2order.printer.epson.EpsonAutoConfiguration;
import at.ready2order.printer.spooler.PrinterAutoConfigurationService;
import at.ready2order.printer.spooler.PrintingProgressProviderImpl;
import at.ready2order.printer.spooler.PrintingSpooler;
import at.ready2order.printer.spooler.PrintingSpoolerState;
import at.ready2order.printer.star.StarAutoConfiguration;
import at.ready2order.printing.AIOCashDrawerService;
import at.ready2order.printing.DirectPrintingService;
import at.ready2order.printing.LegacyPrinterDiscoveryService;
import at.ready2order.printing.PrintingApolloClientProvider;
import at.ready2order.printing.PrintingExperienceService;
import at.ready2order.printing.PrintingExperienceStore;
import at.ready2order.printing.bitmap.BitmapService;
import at.ready2order.printing.discovery.DiscoveredPrinterPublisher;
import at.ready2order.printing.discovery.DiscoveredPrinterPublisherV1;
import at.ready2order.printing.discovery.DiscoveredPrinterPublisherV2;
import at.ready2order.printing.trigger.PrintingTriggerService;
import at.ready2order.printing.v1.PrintingManagementApiV1;
import at.ready2order.printing.v1.PrintingServiceV1;
import at.ready2order.printing.v2.PrintJobMapper;
import at.ready2order.printing.v2.PrintingServiceV2;
import at.ready2order.pushservice.PushService;
import at.ready2order.ready2orderpos.Ready2OrderApplication;
import at.ready2order.ready2pay.TerminalServiceImpl;
import at.ready2order.system.WakeLockService;
import at.ready2order.utils.ApolloClientProvider;
import at.ready2order.utils.coroutines.DispatcherProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.inject.core.AppProviderFactory;
import app.inject.core.AppStore;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import device.parsing.DeviceListSerializer;
import device.parsing.MoshiDeviceParserProvider;
import app.utils.di.DispatcherProviderFactory;
import app.inject.features.FeatureProviderFactory;
import app.inject.features.ServiceProviderFactory;
import handling.PrintingProviderFactory;
import json.JsonParser;
import app.login.LoginService;
import discovery.manufacturers.ManufacturerListProvider;
import modes.ModeControllerFactory;
import app.providers.ModuleProvider;
import parsing.JsonParserFactory;
import printing.AioCashDrawerServiceFactory;
import printing.PrintingExperienceServiceFactory;
import printing.PrintingExperienceStoreFactory;
import app.pushservice.FayeClient;
import pushservice.PushServiceController;
import pushservice.PushServiceControllerFactory;
import app.query.AdapterProvider;
import resources.StringResProvider;
import spooler.PrinterState;
import spooler.PrintingProgressProviderFactory;
import switching.SwitchProviderFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Root dependency graph for the application; subcomponents read its provider fields directly, so
 * they must be assigned before any subcomponent is built.
 */
public final class AppComponent implements AndroidInjector {
  public final AppComponent appComponent;

  public va.a_2<Context> contextProvider;

  public va.a_2<SharedPreferences> sharedPreferencesProvider;

  public va.a_2<AppStore> appStoreProvider;

  public va.a_2<Application> applicationProvider;

  public va.a_2<FirebaseAnalytics> firebaseAnalyticsProvider;

  public AppProviderFactory trackingModuleFactory;

  public va.a_2<LoginService> loginServiceProvider;

  public va.a_2<PreferencesRemoteLogSettingsImpl> remoteLogSettingsProvider;

  public va.a_2<ModeController> modeControllerProvider;

  public va.a_2<DispatcherProvider> dispatcherProviderProvider;

  public va.a_2<PrintingExperienceStore> printingExperienceStoreProvider;

  public va.a_2<PrintingProgressProviderImpl> printingProgressProviderProvider;

  public va.a_2<PrintingTriggerService> printingTriggerServiceProvider;

  public va.a_2<WakeLockService> wakeLockServiceProvider;

  public va.a_2<FayeClient> pushServiceModuleProvider;

  public va.a_2<PushServiceController.PushServiceHelper> pushServiceHelperProvider;

  public va.a_2<PushServiceController> pushServiceProvider;

  public va.a_2<ApolloClientProvider> apolloClientProviderProvider;

  public va.a_2<JsonParser> jsonParserProvider;

  public va.a_2<TerminalServiceImpl> terminalServiceProvider;

  public va.a_2<AdapterProvider> printingManagementProvider;

  public va.a_2<AIOCashDrawerService> aioCashDrawerServiceProvider;

  public va.a_2<PrintingManagementApiV1> printingManagementApiProvider;

  public va.a_2<BitmapService> bitmapServiceProvider;

  public va.a_2<PrintingServiceV1> printingServiceV1Provider;

  public va.a_2<PrintJobMapper> printJobMapperProvider;

  public va.a_2<PrintingApolloClientProvider> printingApolloClientProvider;

  public va.a_2<PrintingServiceV2> printingServiceV2Provider;

  public va.a_2<DirectPrintingService> directPrintingServiceProvider;

  public va.a_2<PrintingExperienceService> printingExperienceServiceProvider;

  public PrintingProviderFactory printingProviderModuleFactory;

  public va.a_2<DeviceListSerializer> discoveryProvider;

  public va.a_2<DiscoveredPrinterPublisherV1> discoveredPrinterPublisherV1Provider;

  public va.a_2<DiscoveredPrinterPublisherV2> discoveredPrinterPublisherV2Provider;

  public va.a_2<DiscoveredPrinterPublisher> discoveredPrinterPublisherProvider;

  public va.a_2<LegacyPrinterDiscoveryService> legacyPrinterDiscoveryServiceProvider;

  public va.a_2<AnalyticsTracker> analyticsProvider;

  public va.a_2<BxlBluetoothHelper> bxlBluetoothHelperProvider;

  public va.a_2<BixolonAutoConfiguration> bixolonAutoConfigurationProvider;

  public va.a_2<EpsonAutoConfiguration> epsonAutoConfigurationProvider;

  public va.a_2<StarAutoConfiguration> starAutoConfigurationProvider;

  public va.a_2<PrinterAutoConfigurationService> printerAutoConfigurationServiceProvider;

  public va.a_2<PrintingSpoolerState> printingSpoolerStateProvider;

  public va.a_2<PrintingSpooler> printingSpoolerProvider;

  public va.a_2<StringResProvider> printingSettingsProvider;

  public PushServiceInjectorFactory pushServiceInjectorFactoryProvider;

  public PreferencesActivityInjectorFactory preferencesActivityInjectorFactoryProvider;

  public MainActivityInjectorFactory mainActivityInjectorFactoryProvider;

  public BrowserActivityInjectorFactory browserActivityInjectorFactoryProvider;

  public NoInternetActivityInjectorFactory noInternetActivityInjectorFactoryProvider;

  public t9.c_2 applicationModule;

  public AppComponent(TrackingModule trackingModuleParam,
      PushServiceModule pushServiceModuleParam,
      DataModule dataModuleParam,
      Ready2OrderApplication applicationParam) {

    // The injector factories capture this reference, so it has to be set before they are created.
    this.appComponent = this;
    this.pushServiceInjectorFactoryProvider = new PushServiceInjectorFactory(appComponent);
    this.preferencesActivityInjectorFactoryProvider = new PreferencesActivityInjectorFactory(appComponent);
    this.mainActivityInjectorFactoryProvider = new MainActivityInjectorFactory(appComponent);
    this.browserActivityInjectorFactoryProvider = new BrowserActivityInjectorFactory(appComponent);
    this.noInternetActivityInjectorFactoryProvider = new NoInternetActivityInjectorFactory(appComponent);
    // Initialization runs last, because later providers depend on the factories and the self
    // reference set above.
    initialize(dataModuleParam, trackingModuleParam, pushServiceModuleParam, applicationParam);

  }
  @SuppressWarnings({"rawtypes", "unchecked"})
  private Map getMapOfClassOfAndProviderOfFactoryOf() {
    // Sized for five entries at the default load factor, so the map never resizes: 5 / 0.75 + 1
    // gives 7.
    Map map = new LinkedHashMap<>((int) (5 / 0.75F + 1.0F));
    map.put(PushService.class, pushServiceInjectorFactoryProvider);
    map.put(PreferencesActivity.class, preferencesActivityInjectorFactoryProvider);
    map.put(MainActivity.class, mainActivityInjectorFactoryProvider);
    map.put(BrowserActivity.class, browserActivityInjectorFactoryProvider);
    map.put(NoInternetActivity.class, noInternetActivityInjectorFactoryProvider);
    // The map is never empty here, so callers always get an unmodifiable view in insertion order.
    return map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map);
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  public final DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    // No string-keyed injector bindings exist, so only the class-keyed map takes part in dispatch.
    Map emptyStringKeyedMap = Collections.emptyMap();
    // A new dispatcher and map are built on every call instead of being cached.
    return new DispatchingAndroidInjector<>(getMapOfClassOfAndProviderOfFactoryOf(), emptyStringKeyedMap)
    ;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  private void initialize(final DataModule dataModuleParam,
      final TrackingModule trackingModuleParam,
      final PushServiceModule pushServiceModuleParam,
      final Ready2OrderApplication applicationParam) {
    // Every provider below must be assigned after the providers it takes as arguments; if the
    // order changes, a null provider gets captured.
    this.applicationModule = t9.c_2.a(applicationParam);
    // The wrapping call caches the wrapped provider, so every consumer gets the same Context.
    this.contextProvider = t9.b_2.b(new AppProviderFactory(applicationModule , 4));
    this.sharedPreferencesProvider = t9.b_2.b(new ModuleProvider(dataModuleParam , contextProvider , 0));
    this.appStoreProvider = t9.b_2.b(new AppProviderFactory(sharedPreferencesProvider , 0));
    this.applicationProvider = t9.b_2.b(new AppProviderFactory(applicationModule , 3));
    this.firebaseAnalyticsProvider = t9.b_2.b(new ModuleProvider(trackingModuleParam , applicationProvider , 2));
    // Left unwrapped, so this factory is not cached and produces a fresh value on each get.
    this.trackingModuleFactory = new AppProviderFactory(firebaseAnalyticsProvider , 8);
    this.loginServiceProvider = t9.b_2.b(new FeatureProviderFactory(appStoreProvider , trackingModuleFactory , 0));
    this.remoteLogSettingsProvider = t9.b_2.b(new FeatureProviderFactory(contextProvider , sharedPreferencesProvider , 3));
    this.modeControllerProvider = t9.b_2.b(ModeControllerFactory.SingletonHolder.INSTANCE);
    this.dispatcherProviderProvider = t9.b_2.b(DispatcherProviderFactory.Holder.INSTANCE);
    this.printingExperienceStoreProvider = t9.b_2.b(PrintingExperienceStoreFactory.SingletonHolder.INSTANCE);
    this.printingProgressProviderProvider = t9.b_2.b(PrintingProgressProviderFactory.SingletonHolder.INSTANCE);
    this.printingTriggerServiceProvider = t9.b_2.b(new SwitchProviderFactory(dispatcherProviderProvider , printingExperienceStoreProvider , printingProgressProviderProvider , modeControllerProvider , 4));
    // Read but never used afterwards.
    int setFactoryConstant = t9.d.c;
    // Mode sinks handed to the wake lock service as a set.
    List modeSinkProviders = new ArrayList<>(2);
    // No collection contributions exist; the set is built only from the two single providers.
    List modeSinkCollectionProviders = Collections.emptyList();
    modeSinkProviders.add(modeControllerProvider);
    modeSinkProviders.add(printingTriggerServiceProvider);
    // The wake lock service takes a set built from the mode controller and the printing trigger
    // service.
    this.wakeLockServiceProvider = t9.b_2.b(new FeatureProviderFactory(contextProvider , new t9.d<>(modeSinkProviders , modeSinkCollectionProviders) , 7));
    this.pushServiceModuleProvider = t9.b_2.b(new ServiceProviderFactory(pushServiceModuleParam , 0));
    this.pushServiceHelperProvider = t9.b_2.b(new PrintingProviderFactory(printingTriggerServiceProvider , appStoreProvider , printingExperienceStoreProvider , 4));
    this.pushServiceProvider = t9.b_2.b(new PushServiceControllerFactory(pushServiceModuleProvider , pushServiceHelperProvider));
    this.apolloClientProviderProvider = t9.b_2.b(new AppProviderFactory(contextProvider , 23));
    this.jsonParserProvider = t9.b_2.b(JsonParserFactory.SingletonHolder.INSTANCE);
    this.terminalServiceProvider = t9.b_2.b(new AppProviderFactory(jsonParserProvider , 22));
    this.printingManagementProvider = t9.b_2.b(new FeatureProviderFactory(contextProvider , appStoreProvider , 1));
    this.aioCashDrawerServiceProvider = t9.b_2.b(AioCashDrawerServiceFactory.SingletonHolder.INSTANCE);
    this.printingManagementApiProvider = t9.b_2.b(new FeatureProviderFactory(contextProvider , appStoreProvider , 6));
    this.bitmapServiceProvider = t9.b_2.b(new AppProviderFactory(contextProvider , 19));
    this.printingServiceV1Provider = t9.b_2.b(new SwitchProviderFactory(contextProvider , printingManagementApiProvider , bitmapServiceProvider , printingTriggerServiceProvider , 5));
    this.printJobMapperProvider = t9.b_2.b(new AppProviderFactory(bitmapServiceProvider , 21));
    this.printingApolloClientProvider = t9.b_2.b(new FeatureProviderFactory(appStoreProvider , apolloClientProviderProvider , 5));
    this.printingServiceV2Provider = t9.b_2.b(new SwitchProviderFactory(contextProvider , appStoreProvider , printJobMapperProvider , printingApolloClientProvider , 6));
    this.directPrintingServiceProvider = t9.b_2.b(new AppProviderFactory(bitmapServiceProvider , 18));
    this.printingExperienceServiceProvider = t9.b_2.b(new PrintingExperienceServiceFactory(contextProvider , appStoreProvider , printingTriggerServiceProvider , printingExperienceStoreProvider , printingServiceV1Provider , printingServiceV2Provider , directPrintingServiceProvider));
    // Unwrapped, so each get builds a new value; it is consumed only by the legacy discovery
    // provider.
    this.printingProviderModuleFactory = new PrintingProviderFactory(contextProvider, ManufacturerListProvider.SingletonHolder.INSTANCE, printingExperienceStoreProvider, 1);
    this.discoveryProvider = t9.b_2.b(MoshiDeviceParserProvider.SingletonHolder.INSTANCE);
    this.discoveredPrinterPublisherV1Provider = t9.b_2.b(new AppProviderFactory(discoveryProvider , 20));
    this.discoveredPrinterPublisherV2Provider = t9.b_2.b(new PrintingProviderFactory(appStoreProvider , discoveryProvider , printingApolloClientProvider , 6));
    // Chooses the discovered printer publisher through the printing experience service, with both
    // the V1 and V2 publishers available.
    this.discoveredPrinterPublisherProvider = t9.b_2.b(new SwitchProviderFactory(contextProvider , printingExperienceServiceProvider , discoveredPrinterPublisherV1Provider , discoveredPrinterPublisherV2Provider , 3));
    this.legacyPrinterDiscoveryServiceProvider = t9.b_2.b(new PrintingProviderFactory(printingProviderModuleFactory , discoveredPrinterPublisherProvider , printingExperienceStoreProvider , 5));
    this.analyticsProvider = t9.b_2.b(new AppProviderFactory(trackingModuleFactory , 7));
    this.bxlBluetoothHelperProvider = t9.b_2.b(new AppProviderFactory(contextProvider , 14));
    this.bixolonAutoConfigurationProvider = t9.b_2.b(new FeatureProviderFactory(bxlBluetoothHelperProvider , contextProvider , 4));
    this.epsonAutoConfigurationProvider = t9.b_2.b(new AppProviderFactory(contextProvider , 15));
    this.starAutoConfigurationProvider = t9.b_2.b(new AppProviderFactory(contextProvider , 17));
    // Auto-configurations for three printer brands, gathered into a set for the configuration
    // service.
    List autoConfigurationProviders = new ArrayList<>(3);
    List autoConfigurationCollectionProviders = Collections.emptyList();
    autoConfigurationProviders.add(bixolonAutoConfigurationProvider);
    autoConfigurationProviders.add(epsonAutoConfigurationProvider);
    autoConfigurationProviders.add(starAutoConfigurationProvider);
    // As with the wake lock set, there are no collection contributions here.
    this.printerAutoConfigurationServiceProvider = t9.b_2.b(new AppProviderFactory(new t9.d<>(autoConfigurationProviders , autoConfigurationCollectionProviders), 16));
    this.printingSpoolerStateProvider = t9.b_2.b(PrinterState.PrinterStateCompanion.INSTANCE);
    this.printingSpoolerProvider = t9.b_2.b(new SwitchProviderFactory(printerAutoConfigurationServiceProvider , printingSpoolerStateProvider , contextProvider , dispatcherProviderProvider , 2));
    this.printingSettingsProvider = t9.b_2.b(new AppProviderFactory(contextProvider , 1));
  }

  @Override
  public final void inject(Object instance) {
    // The cast fails with ClassCastException if anything other than the application is passed.
    Ready2OrderApplication application = (Ready2OrderApplication) instance;
    // The dispatching injector is installed before the members below are assigned.
    dagger.android.b_2.b(application, getDispatchingAndroidInjectorOfObject());
    application.loginService = this.loginServiceProvider.get();
    application.remoteLogSettings = remoteLogSettingsProvider.get();
    application.wakeLockService = wakeLockServiceProvider.get();
    application.modeController = modeControllerProvider.get();
  }
}

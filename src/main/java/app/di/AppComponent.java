/*
 * Root dependency graph of the app. The constructor builds one injector factory per Android entry
 * type, then initialize creates every shared binding in dependency order, most of them wrapped in
 * DoubleCheck so each is built once per component and then reused. inject(application) hands the
 * application a DispatchingAndroidInjector and fills four of its fields. The dispatcher maps
 * PushService and four activity classes to their factories; each factory's get returns a builder
 * whose create makes a subcomponent for one instance. Those subcomponents read this component's
 * public provider fields directly, so activities get the same cached services as the application.
 */
package app.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import analytics.EventTracker;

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
import at.ready2order.printer.sunmi.SunmiAutoConfiguration;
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
import dagger.internal.SetFactory;

import device.parsing.DeviceListSerializer;
import device.parsing.MoshiDeviceParserProvider;
import app.utils.di.DispatcherProviderFactory;
import app.inject.features.FeatureProviderFactory;
import app.inject.features.ServiceProviderFactory;
import handling.PrintingProviderFactory;
import json.JsonParser;
import app.login.LoginService;
import discovery.manufacturers.ManufacturerListProvider;
import app.mode.ModeControllerProvider;
import app.providers.ModuleProvider;
import parsing.JsonParserFactory;
import printing.AioCashDrawerServiceFactory;
import printing.PrintingExperienceServiceFactory;
import printing.PrintingExperienceStoreFactory;
import app.pushservice.FayeClient;
import app.pushservice.FayeClient2;
import app.pushservice.FayeSocketServiceProvider;
import app.query.AdapterProvider;
import strings.StringResProvider;
import switching.SwitchProviderFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AndroidInjector for the application and is the root that every injector factory and
 * subcomponent in the package keeps a reference to.
 */
public final class AppComponent implements AndroidInjector<Ready2OrderApplication> {
  /**
   * Points at this component itself; the injector factories read appComponent.appComponent and so
   * reach this same component.
   */
  public final AppComponent appComponent;

  /**
   * Derived from the application instance; it is the most common input below and is also read by
   * the subcomponents.
   */
  public javax.inject.Provider<Context> contextProvider;

  public javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

  public javax.inject.Provider<AppStore> appStoreProvider;

  public javax.inject.Provider<Application> applicationProvider;

  public javax.inject.Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  /**
   * No DoubleCheck here, so no caching is added at this level; loginServiceProvider,
   * analyticsProvider and the main activity's JavaScript interface binding all take it as input.
   */
  public AppProviderFactory trackingModuleFactory;

  public javax.inject.Provider<LoginService> loginServiceProvider;

  public javax.inject.Provider<PreferencesRemoteLogSettingsImpl> remoteLogSettingsProvider;

  /**
   * One cached instance per component; it is injected into the application and the main activity
   * and is also part of the wake lock set.
   */
  public javax.inject.Provider<ModeController> modeControllerProvider;

  public javax.inject.Provider<DispatcherProvider> dispatcherProviderProvider;

  public javax.inject.Provider<PrintingExperienceStore> printingExperienceStoreProvider;

  public javax.inject.Provider<PrintingProgressProviderImpl> printingProgressProviderProvider;

  public javax.inject.Provider<PrintingTriggerService> printingTriggerServiceProvider;

  public javax.inject.Provider<WakeLockService> wakeLockServiceProvider;

  public javax.inject.Provider<FayeClient> pushServiceModuleProvider;

  public javax.inject.Provider<FayeClient2.FayeListener> pushServiceHelperProvider;

  public javax.inject.Provider<FayeClient2> pushServiceProvider;

  public javax.inject.Provider<ApolloClientProvider> apolloClientProviderProvider;

  public javax.inject.Provider<JsonParser> jsonParserProvider;

  /**
   * The main activity subcomponent reads this for the activity, its transaction handler and
   * several of its bindings.
   */
  public javax.inject.Provider<TerminalServiceImpl> terminalServiceProvider;

  public javax.inject.Provider<AdapterProvider> printingManagementProvider;

  public javax.inject.Provider<AIOCashDrawerService> aioCashDrawerServiceProvider;

  public javax.inject.Provider<PrintingManagementApiV1> printingManagementApiProvider;

  public javax.inject.Provider<BitmapService> bitmapServiceProvider;

  public javax.inject.Provider<PrintingServiceV1> printingServiceV1Provider;

  public javax.inject.Provider<PrintJobMapper> printJobMapperProvider;

  public javax.inject.Provider<PrintingApolloClientProvider> printingApolloClientProvider;

  public javax.inject.Provider<PrintingServiceV2> printingServiceV2Provider;

  public javax.inject.Provider<DirectPrintingService> directPrintingServiceProvider;

  public javax.inject.Provider<PrintingExperienceService> printingExperienceServiceProvider;

  /**
   * Also without DoubleCheck; only legacyPrinterDiscoveryServiceProvider takes it as input.
   */
  public PrintingProviderFactory printingProviderModuleFactory;

  public javax.inject.Provider<DeviceListSerializer> discoveryProvider;

  public javax.inject.Provider<DiscoveredPrinterPublisherV1> discoveredPrinterPublisherV1Provider;

  public javax.inject.Provider<DiscoveredPrinterPublisherV2> discoveredPrinterPublisherV2Provider;

  public javax.inject.Provider<DiscoveredPrinterPublisher> discoveredPrinterPublisherProvider;

  public javax.inject.Provider<LegacyPrinterDiscoveryService> legacyPrinterDiscoveryServiceProvider;

  public javax.inject.Provider<EventTracker> analyticsProvider;

  public javax.inject.Provider<BxlBluetoothHelper> bxlBluetoothHelperProvider;

  public javax.inject.Provider<BixolonAutoConfiguration> bixolonAutoConfigurationProvider;

  public javax.inject.Provider<EpsonAutoConfiguration> epsonAutoConfigurationProvider;

  public javax.inject.Provider<StarAutoConfiguration> starAutoConfigurationProvider;

  public javax.inject.Provider<SunmiAutoConfiguration> sunmiAutoConfigurationProvider;

  public javax.inject.Provider<PrinterAutoConfigurationService> printerAutoConfigurationServiceProvider;

  public javax.inject.Provider<PrintingSpoolerState> printingSpoolerStateProvider;

  public javax.inject.Provider<PrintingSpooler> printingSpoolerProvider;

  /**
   * Read by the no-internet activity's presenter binding.
   */
  public javax.inject.Provider<StringResProvider> printingSettingsProvider;

  /**
   * One injector factory per entry type; they are put into the dispatch map keyed by class.
   */
  public PushServiceInjectorFactory pushServiceInjectorFactoryProvider;

  public PreferencesActivityInjectorFactory preferencesActivityInjectorFactoryProvider;

  public MainActivityInjectorFactory mainActivityInjectorFactoryProvider;

  public BrowserActivityInjectorFactory browserActivityInjectorFactoryProvider;

  public NoInternetActivityInjectorFactory noInternetActivityInjectorFactoryProvider;

  /**
   * Raw InstanceFactory holding the application passed to the constructor; the context and
   * application providers are derived from it.
   */
  public dagger.internal.Factory applicationModule;

  public AppComponent(TrackingModule trackingModuleParam,
      PushServiceModule pushServiceModuleParam,
      DataModule dataModuleParam,
      Ready2OrderApplication applicationParam) {

    // Must be assigned before the factories below are built, because each one receives the field's
    // current value and would otherwise capture null.
    this.appComponent = this;
    this.pushServiceInjectorFactoryProvider = new PushServiceInjectorFactory(appComponent);
    this.preferencesActivityInjectorFactoryProvider = new PreferencesActivityInjectorFactory(appComponent);
    this.mainActivityInjectorFactoryProvider = new MainActivityInjectorFactory(appComponent);
    this.browserActivityInjectorFactoryProvider = new BrowserActivityInjectorFactory(appComponent);
    this.noInternetActivityInjectorFactoryProvider = new NoInternetActivityInjectorFactory(appComponent);
    // Runs after the factories exist. The factories keep only the component reference, and the
    // provider fields that their subcomponents later read are filled here, so no injection may
    // happen before the constructor returns.
    initialize(dataModuleParam, trackingModuleParam, pushServiceModuleParam, applicationParam);

  }
  @SuppressWarnings({"rawtypes", "unchecked"})
  private Map getMapOfClassOfAndProviderOfFactoryOf() {
    // Capacity (int)(5 / 0.75F + 1.0F) = (int)7.67 = 7, so the five entries fit under the default
    // 0.75 load factor without a rehash.
    Map map = new LinkedHashMap<>((int) (5 / 0.75F + 1.0F));
    map.put(PushService.class, pushServiceInjectorFactoryProvider);
    map.put(PreferencesActivity.class, preferencesActivityInjectorFactoryProvider);
    map.put(MainActivity.class, mainActivityInjectorFactoryProvider);
    map.put(BrowserActivity.class, browserActivityInjectorFactoryProvider);
    map.put(NoInternetActivity.class, noInternetActivityInjectorFactoryProvider);
    // With five fixed entries the map is never empty here, so the caller gets an unmodifiable view
    // keyed by the concrete class to inject.
    return map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map);
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  public final DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    Map emptyStringKeyedMap = Collections.emptyMap();
    // A new dispatcher is built on every call from the class map and an empty string-keyed map. At
    // inject time it looks up the factory registered for the instance's class and fails for a
    // class that is not in the map.
    return dagger.android.DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), emptyStringKeyedMap);
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  private void initialize(final DataModule dataModuleParam,
      final TrackingModule trackingModuleParam,
      final PushServiceModule pushServiceModuleParam,
      final Ready2OrderApplication applicationParam) {
    // Each binding below is created only after every provider it takes as input, because the
    // factories capture field values at construction and a field read too early would still be
    // null.
    this.applicationModule = dagger.internal.InstanceFactory.create(applicationParam);
    // DoubleCheck memoizes the value: the first get builds it, and later gets from any thread
    // return that same object.
    this.contextProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(applicationModule , 4));
    this.sharedPreferencesProvider = dagger.internal.DoubleCheck.provider(new ModuleProvider(dataModuleParam , contextProvider , 0));
    this.appStoreProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(sharedPreferencesProvider , 0));
    this.applicationProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(applicationModule , 3));
    this.firebaseAnalyticsProvider = dagger.internal.DoubleCheck.provider(new ModuleProvider(trackingModuleParam , applicationProvider , 2));
    // No DoubleCheck here, so any reuse of its result is left to the factory itself.
    this.trackingModuleFactory = new AppProviderFactory(firebaseAnalyticsProvider , 8);
    // Needs appStoreProvider and trackingModuleFactory, which in turn depend on shared
    // preferences, context, Firebase analytics and the application, all assigned above.
    this.loginServiceProvider = dagger.internal.DoubleCheck.provider(new FeatureProviderFactory(appStoreProvider , trackingModuleFactory , 0));
    this.remoteLogSettingsProvider = dagger.internal.DoubleCheck.provider(new FeatureProviderFactory(contextProvider , sharedPreferencesProvider , 3));
    // These are shared holder factories with no inputs, and DoubleCheck still limits each one to a
    // single instance per component.
    this.modeControllerProvider = dagger.internal.DoubleCheck.provider(ModeControllerProvider.InstanceHolder.instance);
    this.dispatcherProviderProvider = dagger.internal.DoubleCheck.provider(DispatcherProviderFactory.Holder.INSTANCE);
    this.printingExperienceStoreProvider = dagger.internal.DoubleCheck.provider(PrintingExperienceStoreFactory.SingletonHolder.INSTANCE);
    this.printingProgressProviderProvider = dagger.internal.DoubleCheck.provider(app.printer.event.PrintingProgressProviderFactory.PrintingProgressProviderFactoryHolder.INSTANCE);
    // Depends on the four providers just above, so it must stay after them; this service and the
    // mode controller are later gathered into the wake lock set.
    this.printingTriggerServiceProvider = dagger.internal.DoubleCheck.provider(new SwitchProviderFactory(dispatcherProviderProvider , printingExperienceStoreProvider , printingProgressProviderProvider , modeControllerProvider , 4));
    // Mode sinks handed to the wake lock service as a set.
    List modeSinkProviders = new ArrayList<>(2);
    // Empty, so the set contains exactly the values of the two providers added below.
    List modeSinkCollectionProviders = Collections.emptyList();
    modeSinkProviders.add(modeControllerProvider);
    modeSinkProviders.add(printingTriggerServiceProvider);
    // The wake lock service receives the set as a provider. The set is built from two cached
    // providers, so it holds the same mode controller and trigger service instances as the rest of
    // the graph.
    this.wakeLockServiceProvider = dagger.internal.DoubleCheck.provider(new FeatureProviderFactory(contextProvider , setOf(modeSinkProviders , modeSinkCollectionProviders) , 7));
    this.pushServiceModuleProvider = dagger.internal.DoubleCheck.provider(new ServiceProviderFactory(pushServiceModuleParam , 0));
    this.pushServiceHelperProvider = dagger.internal.DoubleCheck.provider(new PrintingProviderFactory(printingTriggerServiceProvider , appStoreProvider , printingExperienceStoreProvider , 4));
    // Combines the push client with the listener that was built from the trigger service and the
    // two stores above.
    this.pushServiceProvider = dagger.internal.DoubleCheck.provider(new FayeSocketServiceProvider(pushServiceModuleProvider , pushServiceHelperProvider));
    this.apolloClientProviderProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(contextProvider , 23));
    this.jsonParserProvider = dagger.internal.DoubleCheck.provider(JsonParserFactory.SingletonHolder.INSTANCE);
    this.terminalServiceProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(jsonParserProvider , 22));
    this.printingManagementProvider = dagger.internal.DoubleCheck.provider(new FeatureProviderFactory(contextProvider , appStoreProvider , 1));
    this.aioCashDrawerServiceProvider = dagger.internal.DoubleCheck.provider(AioCashDrawerServiceFactory.SingletonHolder.INSTANCE);
    this.printingManagementApiProvider = dagger.internal.DoubleCheck.provider(new FeatureProviderFactory(contextProvider , appStoreProvider , 6));
    this.bitmapServiceProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(contextProvider , 19));
    // The v1 printing service needs the management API, the bitmap service and the trigger
    // service, so those must be created before it.
    this.printingServiceV1Provider = dagger.internal.DoubleCheck.provider(new SwitchProviderFactory(contextProvider , printingManagementApiProvider , bitmapServiceProvider , printingTriggerServiceProvider , 5));
    this.printJobMapperProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(bitmapServiceProvider , 21));
    // Joins the app store with the Apollo client provider; both printing service v2 and publisher
    // v2 take it as input.
    this.printingApolloClientProvider = dagger.internal.DoubleCheck.provider(new FeatureProviderFactory(appStoreProvider , apolloClientProviderProvider , 5));
    this.printingServiceV2Provider = dagger.internal.DoubleCheck.provider(new SwitchProviderFactory(contextProvider , appStoreProvider , printJobMapperProvider , printingApolloClientProvider , 6));
    this.directPrintingServiceProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(bitmapServiceProvider , 18));
    // Built after both printing service versions and the direct printing service, which it
    // receives together with the stores and the trigger service.
    this.printingExperienceServiceProvider = dagger.internal.DoubleCheck.provider(new PrintingExperienceServiceFactory(contextProvider , appStoreProvider , printingTriggerServiceProvider , printingExperienceStoreProvider , printingServiceV1Provider , printingServiceV2Provider , directPrintingServiceProvider));
    this.printingProviderModuleFactory = new PrintingProviderFactory(contextProvider, ManufacturerListProvider.SingletonHolder.INSTANCE, printingExperienceStoreProvider, 1);
    this.discoveryProvider = dagger.internal.DoubleCheck.provider(MoshiDeviceParserProvider.SingletonHolder.INSTANCE);
    this.discoveredPrinterPublisherV1Provider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(discoveryProvider , 20));
    this.discoveredPrinterPublisherV2Provider = dagger.internal.DoubleCheck.provider(new PrintingProviderFactory(appStoreProvider , discoveryProvider , printingApolloClientProvider , 6));
    // Receives both publisher versions and the experience service, so it has to follow all three.
    this.discoveredPrinterPublisherProvider = dagger.internal.DoubleCheck.provider(new SwitchProviderFactory(contextProvider , printingExperienceServiceProvider , discoveredPrinterPublisherV1Provider , discoveredPrinterPublisherV2Provider , 3));
    // Takes the unscoped printingProviderModuleFactory directly rather than through a DoubleCheck
    // wrapper.
    this.legacyPrinterDiscoveryServiceProvider = dagger.internal.DoubleCheck.provider(new PrintingProviderFactory(printingProviderModuleFactory , discoveredPrinterPublisherProvider , printingExperienceStoreProvider , 5));
    this.analyticsProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(trackingModuleFactory , 7));
    this.bxlBluetoothHelperProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(contextProvider , 14));
    // This configuration needs the helper from the line above as well as the context.
    this.bixolonAutoConfigurationProvider = dagger.internal.DoubleCheck.provider(new FeatureProviderFactory(bxlBluetoothHelperProvider , contextProvider , 4));
    this.epsonAutoConfigurationProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(contextProvider , 15));
    this.starAutoConfigurationProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(contextProvider , 17));
    this.sunmiAutoConfigurationProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(contextProvider , 24));
    // Auto-configurations for four printer brands, gathered into a set for the configuration
    // service.
    List autoConfigurationProviders = new ArrayList<>(4);
    // Empty, so the set passed below holds only the four individual configurations.
    List autoConfigurationCollectionProviders = Collections.emptyList();
    autoConfigurationProviders.add(bixolonAutoConfigurationProvider);
    autoConfigurationProviders.add(epsonAutoConfigurationProvider);
    autoConfigurationProviders.add(starAutoConfigurationProvider);
    autoConfigurationProviders.add(sunmiAutoConfigurationProvider);
    // The configuration service receives them as one set, and each element comes from its own
    // cached provider.
    this.printerAutoConfigurationServiceProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(setOf(autoConfigurationProviders , autoConfigurationCollectionProviders), 16));
    this.printingSpoolerStateProvider = dagger.internal.DoubleCheck.provider(app.printer.event.PrintingSpoolerStateFactory.PrintingSpoolerStateFactoryHolder.INSTANCE);
    // Must follow the configuration service, the spooler state and the dispatcher provider that it
    // is built from.
    this.printingSpoolerProvider = dagger.internal.DoubleCheck.provider(new SwitchProviderFactory(printerAutoConfigurationServiceProvider , printingSpoolerStateProvider , contextProvider , dispatcherProviderProvider , 2));
    this.printingSettingsProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(contextProvider , 1));
  }

  /**
   * The set binding of the given providers; collection contributions are added whole.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  private static SetFactory setOf(List individualProviders, List collectionProviders) {
    // The builder is sized with the counts of single and collection contributions before any of
    // them are added.
    SetFactory.Builder builder = SetFactory.builder(individualProviders.size(), collectionProviders.size());
    for (Object provider : individualProviders) builder.addProvider((javax.inject.Provider) provider);
    for (Object provider : collectionProviders) builder.addCollectionProvider((javax.inject.Provider) provider);
    // Returns the factory; the set itself is assembled when get is called.
    return builder.build();
  }

  @Override
  public final void inject(Ready2OrderApplication instance) {
    Ready2OrderApplication application = (Ready2OrderApplication) instance;
    // The dispatching injector is set first so the application can inject its activities and
    // service. The four fields below all come from cached providers, so they hold the same
    // instances the subcomponents use.
    dagger.android.DaggerApplication_MembersInjector.injectAndroidInjector(application, getDispatchingAndroidInjectorOfObject());
    application.loginService = this.loginServiceProvider.get();
    application.remoteLogSettings = remoteLogSettingsProvider.get();
    application.wakeLockService = wakeLockServiceProvider.get();
    // This is the same instance the main activity's modeSink field receives, because both go
    // through modeControllerProvider.
    application.modeController = modeControllerProvider.get();
  }
}

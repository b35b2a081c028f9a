/*
 * Per-activity graph for MainActivity, layered on the root component. initialize wraps the given
 * activity in providers typed for the several roles it is asked to fill, builds activity-level
 * bindings, and reads shared services straight from the root component's fields. The JavaScript
 * interface and the web view controller need each other, so a DelegateFactory stands in for the
 * controller until its real provider exists. inject then fills the activity's fields from these
 * providers and builds a new view model factory and transaction handler on every call.
 */
package app.di;

import at.ready2order.pos.features.javascript.handler.TransactionHandler;
import at.ready2order.pos.features.main.MainActivity;
import at.ready2order.pos.features.main.MainActivity_MembersInjector;
import at.ready2order.utils.BarcodeScannerHandler;
import at.ready2order.view.ViewModelFactory;

import androidx.appcompat.app.AppCompatActivity;

import barcode.BarcodeScannerModule;

import dagger.android.AndroidInjector;

import scripting.JavascriptModule;

import at.ready2order.pos.features.main.JavaScriptInterfaceImpl;
import app.inject.core.AppProviderFactory;
import payment.Terminal;
import app.inject.features.FeatureProviderFactory;
import app.inject.features.JavascriptHandlerListProvider;
import display.DisplayManager;
import handling.PrintingOptions;
import handling.PrintingProviderFactory;
import at.ready2order.customerdisplay.utils.OverlayPermissionRequestHandlerImpl;
import app.wiring.JavaScriptInterfaceImplFactory;
import app.providers.ModuleProvider;
import app.permissions.PermissionLauncherFactory;
import permissions.PermissionHandler;
import app.webview3.WebViewController;
import webview.WebViewControllerFactory;

public final class MainActivitySubcomponent implements AndroidInjector {
  public final AppComponent appComponent;

  /**
   * The activity passed to create; inject stores it back into the activity's instance field.
   */
  public final MainActivity seedInstance;

  /**
   * Raw InstanceFactory around the seed activity; several typed providers below wrap this same
   * factory, so each of them returns the activity itself.
   */
  public dagger.internal.Factory activityProvider;

  public javax.inject.Provider<AppCompatActivity> activityProvider2;

  public ModuleProvider moduleProvider;

  public javax.inject.Provider<Terminal.TerminalCallbacks> dialogFactoryProvider;

  /**
   * Placeholder for the web view controller, handed to the JavaScript interface before the real
   * provider exists; get fails until setDelegate has run.
   */
  @SuppressWarnings("rawtypes")
  public dagger.internal.DelegateFactory webViewControllerProvider;

  public javax.inject.Provider<PrintingOptions> printingOptionsProvider;

  public javax.inject.Provider<OverlayPermissionRequestHandlerImpl> activityHelperProvider;

  /**
   * No DoubleCheck here; each of the two display manager fields wraps it separately.
   */
  public PrintingProviderFactory printingProviderModule;

  public javax.inject.Provider<DisplayManager> printingHandlerProvider;

  /**
   * Has its own DoubleCheck around the same factory, so it caches independently of
   * printingHandlerProvider and need not hold the same object.
   */
  public javax.inject.Provider<DisplayManager> printingHandlerProvider2;

  public javax.inject.Provider<PermissionLauncherFactory> navigationHelperProvider;

  public javax.inject.Provider<PermissionHandler> navigationControllerProvider;

  public javax.inject.Provider<JavaScriptInterfaceImpl> jsInterfaceProvider;

  public javax.inject.Provider<WebViewController.WebViewTransportListener> webViewTransportListenerProvider;

  public javax.inject.Provider<BarcodeScannerHandler> barcodeScannerHandlerProvider;

  public FeatureProviderFactory viewModelFactoryProvider;

  public MainActivitySubcomponent(AppComponent appComponent, BarcodeScannerModule barcodeModuleParam, JavascriptModule javascriptModuleParam, MainActivity seedInstance) {
    this.appComponent = appComponent;

    this.seedInstance = seedInstance;
    initialize( barcodeModuleParam ,  javascriptModuleParam ,  seedInstance);

  }
  @SuppressWarnings({"rawtypes", "unchecked"})
  private void initialize(final BarcodeScannerModule barcodeModuleParam, final JavascriptModule javascriptModuleParam, final MainActivity seedInstance) {
    this.activityProvider = dagger.internal.InstanceFactory.create(seedInstance);
    this.activityProvider2 = dagger.internal.DoubleCheck.provider(activityProvider);
    // Unscoped chain: the handler list draws on the context, the activity, the Apollo and terminal
    // providers and the mode controller, and all of this is set up before the JavaScript interface
    // that takes it.
    this.moduleProvider = new ModuleProvider(javascriptModuleParam , new JavascriptHandlerListProvider(javascriptModuleParam , new AppProviderFactory(appComponent.contextProvider , 10) , new AppProviderFactory(appComponent.contextProvider , 11) , new PrintingProviderFactory(activityProvider2 , appComponent.apolloClientProviderProvider , appComponent.terminalServiceProvider , 3) , new AppProviderFactory(appComponent.modeControllerProvider , 12)) , 1);
    // Returns the seed activity itself, typed as the terminal callbacks it is asked to supply.
    this.dialogFactoryProvider = dagger.internal.DoubleCheck.provider(activityProvider);
    this.webViewControllerProvider = new dagger.internal.DelegateFactory();
    this.printingOptionsProvider = dagger.internal.DoubleCheck.provider(activityProvider);
    this.activityHelperProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(activityProvider2 , 2));
    this.printingProviderModule = new PrintingProviderFactory(activityProvider2, printingOptionsProvider, activityHelperProvider, 0);
    this.printingHandlerProvider = dagger.internal.DoubleCheck.provider(printingProviderModule);
    this.printingHandlerProvider2 = dagger.internal.DoubleCheck.provider(printingProviderModule);
    this.navigationHelperProvider = dagger.internal.DoubleCheck.provider(activityProvider);
    this.navigationControllerProvider = dagger.internal.DoubleCheck.provider(new FeatureProviderFactory(activityProvider2 , navigationHelperProvider , 8));
    // Receives the placeholder instead of the controller. This works because DoubleCheck defers
    // building the interface until its first get, and that comes after setDelegate below.
    this.jsInterfaceProvider = dagger.internal.DoubleCheck.provider(new JavaScriptInterfaceImplFactory(activityProvider2 , moduleProvider , appComponent.trackingModuleFactory , appComponent.printingManagementProvider , appComponent.terminalServiceProvider , dialogFactoryProvider , appComponent.aioCashDrawerServiceProvider , webViewControllerProvider , printingHandlerProvider , printingHandlerProvider2 , navigationControllerProvider , appComponent.printingExperienceServiceProvider , appComponent.printingTriggerServiceProvider , appComponent.legacyPrinterDiscoveryServiceProvider , new AppProviderFactory(webViewControllerProvider , 9) , appComponent.loginServiceProvider));
    this.webViewTransportListenerProvider = dagger.internal.DoubleCheck.provider(activityProvider);
    // The real controller needs the JavaScript interface, which closes the cycle through the
    // placeholder.
    javax.inject.Provider webViewController = dagger.internal.DoubleCheck.provider(new WebViewControllerFactory(jsInterfaceProvider , appComponent.appStoreProvider , webViewTransportListenerProvider));
    // The delegate may only be set once.
    dagger.internal.DelegateFactory.setDelegate(webViewControllerProvider, webViewController);
    this.barcodeScannerHandlerProvider = dagger.internal.DoubleCheck.provider(new ModuleProvider(barcodeModuleParam , activityProvider2 , 3));
    // Unscoped, and wrapped in a new ViewModelFactory on each inject.
    this.viewModelFactoryProvider = new FeatureProviderFactory(appComponent.modeControllerProvider , appComponent.terminalServiceProvider , 2);
  }

  @Override
  public final void inject(Object instance) {
    MainActivity activity = (MainActivity) instance;
    // The dispatching injector is installed first, as in the other subcomponents.
    dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, appComponent.getDispatchingAndroidInjectorOfObject());
    // The cast is needed because the placeholder field is a raw DelegateFactory; the value comes
    // from the real controller provider.
    activity.mainWebView = ((WebViewController)webViewControllerProvider.get());
    activity.eventTracker = appComponent.analyticsProvider.get();
    activity.barcodeScannerHandler = barcodeScannerHandlerProvider.get();
    activity.permissionHandler = navigationControllerProvider.get();
    // Goes through the activity's members injector helper rather than a direct field write, and
    // uses printingHandlerProvider, not the second display manager field.
    MainActivity_MembersInjector.injectDisplayManager(activity, printingHandlerProvider.get());
    activity.terminalService = appComponent.terminalServiceProvider.get();
    activity.jsonParser = appComponent.jsonParserProvider.get();
    activity.printingSpooler = appComponent.printingSpoolerProvider.get();
    activity.printingTriggerService = appComponent.printingTriggerServiceProvider.get();
    activity.printingServiceV1 = appComponent.printingServiceV1Provider.get();
    activity.printingExperienceService = appComponent.printingExperienceServiceProvider.get();
    activity.instance = seedInstance;
    activity.modeSink = appComponent.modeControllerProvider.get();
    activity.viewModelFactory = new ViewModelFactory(viewModelFactoryProvider);
    // Built directly rather than from a provider, so each inject makes a new handler; its
    // terminalService is set after construction.
    TransactionHandler transactionHandler = new TransactionHandler(activityProvider2.get(), appComponent.apolloClientProviderProvider.get());
    transactionHandler.terminalService = appComponent.terminalServiceProvider.get();
    activity.transactionHandler = transactionHandler;
  }
}

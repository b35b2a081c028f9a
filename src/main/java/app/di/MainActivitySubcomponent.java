package app.di;

import at.ready2order.pos.features.javascript.handler.TransactionHandler;
import at.ready2order.pos.features.main.MainActivity;
import at.ready2order.pos.features.main.MainActivity_MembersInjector;
import at.ready2order.utils.BarcodeScannerHandler;
import at.ready2order.view.ViewModelFactory;

import androidx.appcompat.app.AppCompatActivity;

import barcode.BtUtils;

import dagger.android.AndroidInjector;

import scripting.JavascriptModule;

import bridge.JavaScriptInterface;
import app.inject.core.AppProviderFactory;
import dialogs.Dialogs;
import app.inject.features.FeatureProviderFactory;
import app.inject.features.JavascriptHandlerListProvider;
import handling.PrintingHandler;
import handling.PrintingOptions;
import handling.PrintingProviderFactory;
import helpers.ActivityHelper;
import app.wiring.JavaScriptInterfaceImplFactory;
import app.providers.ModuleProvider;
import navigation.NavigationController;
import navigation.NavigationHelper;
import app.webview3.WebViewController;
import webview.WebViewControllerFactory;

/**
 * Per-activity graph for the main activity; it holds a web view controller delegate, which breaks
 * the cycle between that controller and the JS interface.
 */
public final class MainActivitySubcomponent implements AndroidInjector {
  public final AppComponent appComponent;

  public final MainActivity seedInstance;

  /**
   * Raw instance factory; activityProvider2 wraps it with caching.
   */
  public t9.c_2 activityProvider;

  public va.a_2<AppCompatActivity> activityProvider2;

  public ModuleProvider moduleProvider;

  public va.a_2<Dialogs.DialogFactory> dialogFactoryProvider;

  @SuppressWarnings("rawtypes")
  public t9.a_2 webViewControllerProvider;

  public va.a_2<PrintingOptions> printingOptionsProvider;

  public va.a_2<ActivityHelper> activityHelperProvider;

  public PrintingProviderFactory printingProviderModule;

  public va.a_2<PrintingHandler> printingHandlerProvider;

  public va.a_2<PrintingHandler> printingHandlerProvider2;

  public va.a_2<NavigationHelper> navigationHelperProvider;

  public va.a_2<NavigationController> navigationControllerProvider;

  public va.a_2<JavaScriptInterface> jsInterfaceProvider;

  public va.a_2<WebViewController.WebViewTransportListener> webViewTransportListenerProvider;

  public va.a_2<BarcodeScannerHandler> barcodeScannerHandlerProvider;

  public FeatureProviderFactory viewModelFactoryProvider;

  public MainActivitySubcomponent(AppComponent appComponent, BtUtils btUtilsParam, JavascriptModule javascriptModuleParam, MainActivity seedInstance) {
    this.appComponent = appComponent;

    this.seedInstance = seedInstance;
    initialize( btUtilsParam ,  javascriptModuleParam ,  seedInstance);

  }
  @SuppressWarnings({"rawtypes", "unchecked"})
  private void initialize(final BtUtils btUtilsParam, final JavascriptModule javascriptModuleParam, final MainActivity seedInstance) {
    this.activityProvider = t9.c_2.a(seedInstance);
    this.activityProvider2 = t9.b_2.b(activityProvider);
    // Unwrapped, so each get rebuilds the JavaScript handler list from the providers it holds.
    this.moduleProvider = new ModuleProvider(javascriptModuleParam , new JavascriptHandlerListProvider(javascriptModuleParam , new AppProviderFactory(appComponent.contextProvider , 10) , new AppProviderFactory(appComponent.contextProvider , 11) , new PrintingProviderFactory(activityProvider2 , appComponent.apolloClientProviderProvider , appComponent.terminalServiceProvider , 3) , new AppProviderFactory(appComponent.modeControllerProvider , 12)) , 1);
    this.dialogFactoryProvider = t9.b_2.b(activityProvider);
    // An empty delegate is needed here because the JS interface depends on the web view
    // controller, which depends on the JS interface in turn; it is filled in below.
    this.webViewControllerProvider = new t9.a_2();
    this.printingOptionsProvider = t9.b_2.b(activityProvider);
    this.activityHelperProvider = t9.b_2.b(new AppProviderFactory(activityProvider2 , 2));
    this.printingProviderModule = new PrintingProviderFactory(activityProvider2, printingOptionsProvider, activityHelperProvider, 0);
    // Both printing handler providers cache the same factory separately, so they can produce two
    // distinct instances.
    this.printingHandlerProvider = t9.b_2.b(printingProviderModule);
    this.printingHandlerProvider2 = t9.b_2.b(printingProviderModule);
    this.navigationHelperProvider = t9.b_2.b(activityProvider);
    this.navigationControllerProvider = t9.b_2.b(new FeatureProviderFactory(activityProvider2 , navigationHelperProvider , 8));
    this.jsInterfaceProvider = t9.b_2.b(new JavaScriptInterfaceImplFactory(activityProvider2 , moduleProvider , appComponent.trackingModuleFactory , appComponent.printingManagementProvider , appComponent.terminalServiceProvider , dialogFactoryProvider , appComponent.aioCashDrawerServiceProvider , webViewControllerProvider , printingHandlerProvider , printingHandlerProvider2 , navigationControllerProvider , appComponent.printingExperienceServiceProvider , appComponent.printingTriggerServiceProvider , appComponent.legacyPrinterDiscoveryServiceProvider , new AppProviderFactory(webViewControllerProvider , 9) , appComponent.loginServiceProvider));
    this.webViewTransportListenerProvider = t9.b_2.b(activityProvider);
    // Created only after the JS interface provider exists, which closes the cycle through the
    // delegate.
    va.a_2 webViewController = t9.b_2.b(new WebViewControllerFactory(jsInterfaceProvider , appComponent.appStoreProvider , webViewTransportListenerProvider));
    // The delegate may only be set once.
    if (webViewControllerProvider.a != null) {
      throw new IllegalStateException();
    }
    webViewControllerProvider.a = webViewController;
    this.barcodeScannerHandlerProvider = t9.b_2.b(new ModuleProvider(btUtilsParam , activityProvider2 , 3));
    // Unwrapped; each ViewModelFactory built in inject receives this same factory object.
    this.viewModelFactoryProvider = new FeatureProviderFactory(appComponent.modeControllerProvider , appComponent.terminalServiceProvider , 2);
  }

  @Override
  public final void inject(Object instance) {
    MainActivity activity = (MainActivity) instance;
    dagger.android.support.a_2.a(activity, appComponent.getDispatchingAndroidInjectorOfObject());
    // This cast holds as long as WebViewControllerFactory produces a WebViewController.
    activity.mainWebView = ((WebViewController)webViewControllerProvider.get());
    activity.eventTracker = appComponent.analyticsProvider.get();
    activity.barcodeScannerHandler = barcodeScannerHandlerProvider.get();
    activity.permissionHandler = navigationControllerProvider.get();
    MainActivity_MembersInjector.injectDisplayManager(activity, printingHandlerProvider.get());
    activity.terminalService = appComponent.terminalServiceProvider.get();
    activity.jsonParser = appComponent.jsonParserProvider.get();
    activity.printingSpooler = appComponent.printingSpoolerProvider.get();
    activity.printingTriggerService = appComponent.printingTriggerServiceProvider.get();
    activity.printingServiceV1 = appComponent.printingServiceV1Provider.get();
    activity.printingExperienceService = appComponent.printingExperienceServiceProvider.get();
    activity.instance = seedInstance;
    activity.modeSink = appComponent.modeControllerProvider.get();
    // A new ViewModelFactory is created on every injection.
    activity.viewModelFactory = new ViewModelFactory(viewModelFactoryProvider);
    // A new TransactionHandler is created on every inject call, and its terminal service is set
    // after construction.
    TransactionHandler transactionHandler = new TransactionHandler(activityProvider2.get(), appComponent.apolloClientProviderProvider.get());
    transactionHandler.terminalService = appComponent.terminalServiceProvider.get();
    activity.transactionHandler = transactionHandler;
  }
}

/*
 * Dagger-style factory that builds a JavaScriptInterfaceImpl from sixteen injected providers. The
 * constructor only stores the providers and resolves nothing. Each get() call resolves fifteen of
 * them on the spot and passes them, with a lazy handle to the web view controller, into a new
 * JavaScriptInterfaceImpl. No instance is reused between calls.
 */
package app.wiring;

import androidx.appcompat.app.AppCompatActivity;

import at.ready2order.pos.features.eventtracker.FirebaseEventTracker;
import at.ready2order.pos.features.javascript.JSMessageDelegate;
import at.ready2order.pos.features.main.JavaScriptInterfaceImpl;
import at.ready2order.printing.AIOCashDrawerService;
import at.ready2order.printing.LegacyPrinterDiscoveryService;
import at.ready2order.printing.PrintingExperienceService;
import at.ready2order.printing.trigger.PrintingTriggerService;

import display.DisplayManager;
import javax.inject.Provider;
import app.jsbridge.JavaScriptCallback;
import app.payment2.PaymentLauncher;
import app.login.LoginListener;
import payment.Terminal;
import permissions.PermissionHandler;
import app.inject.core.AppProviderFactory;
import app.query.AdapterProvider;
import app.webview3.WebViewController;

/**
 * Implements the raw Provider type, so get() returns Object and callers must cast the result to
 * JavaScriptInterfaceImpl.
 */
public final class JavaScriptInterfaceImplFactory implements Provider {
    public final Provider<AppCompatActivity> activityProvider;
    public final Provider<AIOCashDrawerService> cashDrawerServiceProvider;
    public final Provider<JSMessageDelegate> jsMessageDelegateProvider;
    public final Provider<Terminal.TerminalCallbacks> dialogFactoryProvider;
    public final Provider<LegacyPrinterDiscoveryService> legacyPrinterDiscoveryProvider;
    public final Provider<PrintingExperienceService> printingExperienceProvider;
    public final Provider<FirebaseEventTracker> eventTrackerProvider;
    public final Provider<AdapterProvider> storageProvider;
    public final Provider<LoginListener> analyticsProvider;
    public final Provider<PaymentLauncher> configProvider;
    public final Provider<JavaScriptCallback> sessionProvider;
    public final Provider<PermissionHandler> printerSettingsProvider;
    public final Provider<PrintingTriggerService> printingTriggerProvider;
    /**
     * This field and the next supply the same DisplayManager type, so only their position in get()
     * decides which constructor argument each becomes; swapping them still compiles but changes
     * behaviour.
     */
    public final Provider<DisplayManager> resourceProvider;
    public final Provider<DisplayManager> secondResourceProvider;
    public final Provider<WebViewController> webViewProvider;

    /**
     * The parameter order differs from the field order. The raw Provider parameters accept any
     * provider, so a mixed-up argument compiles and only fails with a ClassCastException when
     * get() resolves it. The two AppProviderFactory parameters must be assignable to Provider for
     * their field assignments to compile.
     */
    public JavaScriptInterfaceImplFactory(Provider activityProvider, Provider sessionProvider, AppProviderFactory eventTrackerProvider, Provider storageProvider, Provider configProvider, Provider dialogFactoryProvider, Provider cashDrawerServiceProvider, Provider webViewProvider, Provider resourceProvider, Provider secondResourceProvider, Provider printerSettingsProvider, Provider printingExperienceProvider, Provider printingTriggerProvider, Provider legacyPrinterDiscoveryProvider, AppProviderFactory jsMessageDelegateProvider, Provider analyticsProvider) {
        this.activityProvider = activityProvider;
        this.sessionProvider = sessionProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.storageProvider = storageProvider;
        this.configProvider = configProvider;
        this.dialogFactoryProvider = dialogFactoryProvider;
        this.cashDrawerServiceProvider = cashDrawerServiceProvider;
        this.webViewProvider = webViewProvider;
        this.resourceProvider = resourceProvider;
        this.secondResourceProvider = secondResourceProvider;
        this.printerSettingsProvider = printerSettingsProvider;
        this.printingExperienceProvider = printingExperienceProvider;
        this.printingTriggerProvider = printingTriggerProvider;
        this.legacyPrinterDiscoveryProvider = legacyPrinterDiscoveryProvider;
        this.jsMessageDelegateProvider = jsMessageDelegateProvider;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Any failure in the fifteen eagerly resolved providers surfaces from this call. The argument
     * order follows JavaScriptInterfaceImpl's constructor, not the field order. DoubleCheck.lazy
     * memoizes, so the controller is resolved on the first Lazy.get() and then reused by that one
     * instance.
     */
    @Override
    public final Object get() {
        // the web view controller is handed over lazily, all other dependencies directly
        return new JavaScriptInterfaceImpl(this.activityProvider.get(), this.sessionProvider.get(), this.eventTrackerProvider.get(), this.storageProvider.get(), this.configProvider.get(), this.dialogFactoryProvider.get(), this.cashDrawerServiceProvider.get(), dagger.internal.DoubleCheck.lazy(this.webViewProvider), this.resourceProvider.get(), this.secondResourceProvider.get(), this.printerSettingsProvider.get(), this.printingExperienceProvider.get(), this.printingTriggerProvider.get(), this.legacyPrinterDiscoveryProvider.get(), this.jsMessageDelegateProvider.get(), this.analyticsProvider.get());
    }
}

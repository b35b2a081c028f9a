/*
 * Injection provider that builds a MainWebViewImpl as the web view controller. On each get it
 * resolves the JavaScript bridge, the app store and the transport listener from their providers.
 */
package webview;

import app.inject.core.AppStore;
import app.webview3.WebViewController;

import at.ready2order.pos.features.main.JavaScriptInterfaceImpl;
import at.ready2order.pos.features.main.webview.MainWebViewImpl;

/** Builds the main web view's controller from the bridge, the preferences and the transport listener. */
public final class WebViewControllerFactory implements javax.inject.Provider<WebViewController> {
    public final javax.inject.Provider<JavaScriptInterfaceImpl> jsInterfaceProvider;
    /**
     * Despite its name, this provider supplies the AppStore passed as the second constructor
     * argument.
     */
    public final javax.inject.Provider<AppStore> prefsRepoProvider;
    public final javax.inject.Provider<WebViewController.WebViewTransportListener> callbacksProvider;

    public WebViewControllerFactory(javax.inject.Provider<JavaScriptInterfaceImpl> jsInterfaceProvider, javax.inject.Provider<AppStore> prefsRepoProvider, javax.inject.Provider<WebViewController.WebViewTransportListener> callbacksProvider) {
        this.jsInterfaceProvider = jsInterfaceProvider;
        this.prefsRepoProvider = prefsRepoProvider;
        this.callbacksProvider = callbacksProvider;
    }

    @Override
    public final WebViewController get() {
        // Each call creates a new controller, with the arguments in the order bridge, store,
        // listener, as the implementation's constructor takes them.
        return new MainWebViewImpl(jsInterfaceProvider.get(), prefsRepoProvider.get(), callbacksProvider.get());
    }
}

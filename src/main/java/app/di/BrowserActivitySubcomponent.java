/*
 * Per-activity graph for BrowserActivity. The constructor wraps the given activity in a cached
 * provider and derives the JavaScript interface from it. inject first installs the root
 * component's dispatching injector, then sets the activity's jsInterface, which is built once per
 * subcomponent.
 */
package app.di;

import androidx.appcompat.app.AppCompatActivity;

import at.ready2order.pos.features.browser.BrowserActivity;

import bridge.SlimJavaScriptInterface;

import app.inject.core.AppProviderFactory;

import dagger.android.AndroidInjector;

public final class BrowserActivitySubcomponent implements AndroidInjector {
  public final AppComponent appComponent;

  public javax.inject.Provider<AppCompatActivity> activityProvider;

  public javax.inject.Provider<SlimJavaScriptInterface> jsInterfaceProvider;

  public BrowserActivitySubcomponent(AppComponent appComponent, BrowserActivity seedInstance) {
    this.appComponent = appComponent;

    initialize( seedInstance );

  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  private void initialize(final BrowserActivity seedInstance) {
    this.activityProvider = dagger.internal.DoubleCheck.provider(dagger.internal.InstanceFactory.create(seedInstance));
    // Depends only on the activity provider above and is cached per subcomponent, so each new
    // activity instance gets a new interface.
    this.jsInterfaceProvider = dagger.internal.DoubleCheck.provider(new AppProviderFactory(activityProvider , 6));
  }

  @Override
  public final void inject(Object instance) {
    BrowserActivity activity = (BrowserActivity) instance;
    // Each inject makes a new dispatcher from the root component, which shares that component's
    // injector factories.
    dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, appComponent.getDispatchingAndroidInjectorOfObject());
    activity.jsInterface = jsInterfaceProvider.get();
  }
}

/*
 * Dispatch-map entry for BrowserActivity: each get returns a new
 * BrowserActivitySubcomponentBuilder for the component reached through its self-reference.
 */
package app.di;

public final class BrowserActivityInjectorFactory implements javax.inject.Provider<Object> {
  public final AppComponent appComponent;

  public BrowserActivityInjectorFactory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public final Object get() {
    return new BrowserActivitySubcomponentBuilder(appComponent.appComponent);
  }
}

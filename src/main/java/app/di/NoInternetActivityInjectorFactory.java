/*
 * Dispatch-map entry for NoInternetActivity: each get returns a new
 * NoInternetActivitySubcomponentBuilder for the component it holds.
 */
package app.di;

public final class NoInternetActivityInjectorFactory implements javax.inject.Provider<Object> {
  public final AppComponent appComponent;

  public NoInternetActivityInjectorFactory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public final Object get() {
    return new NoInternetActivitySubcomponentBuilder(appComponent.appComponent);
  }
}

/*
 * Dispatch-map entry for PushService: each get returns a new PushServiceSubcomponentBuilder bound
 * to the component it holds.
 */
package app.di;

public final class PushServiceInjectorFactory implements javax.inject.Provider<Object> {
  public final AppComponent appComponent;

  public PushServiceInjectorFactory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public final Object get() {
    return new PushServiceSubcomponentBuilder(appComponent.appComponent);
  }
}

/*
 * Dispatch-map entry for PreferencesActivity: each get returns a new
 * PreferencesActivitySubcomponentBuilder for the component it holds.
 */
package app.di;

public final class PreferencesActivityInjectorFactory implements javax.inject.Provider<Object> {
  public final AppComponent appComponent;

  public PreferencesActivityInjectorFactory(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public final Object get() {
    return new PreferencesActivitySubcomponentBuilder(appComponent.appComponent);
  }
}

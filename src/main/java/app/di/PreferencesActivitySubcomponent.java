/*
 * Injects a PreferencesActivity by setting its remoteLogSettings from the app component's
 * provider; any other object passed to inject fails the cast.
 */
package app.di;

import at.ready2order.pos.features.preferences.PreferencesActivity;
import dagger.android.AndroidInjector;

public final class PreferencesActivitySubcomponent implements AndroidInjector {
  public final AppComponent component;

  public PreferencesActivitySubcomponent(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public final void inject(Object obj) {
    ((PreferencesActivity) obj).remoteLogSettings = this.component.remoteLogSettingsProvider.get();
  }
}

package app.di;

import at.ready2order.pos.features.preferences.PreferencesActivity;
import dagger.android.AndroidInjector;

/**
 * Factory for PreferencesActivity injectors. The cast in create throws ClassCastException for any
 * other type, and the instance is not kept.
 */
public final class PreferencesActivitySubcomponentBuilder implements AndroidInjector.Factory {
  public final AppComponent component;

  public PreferencesActivitySubcomponentBuilder(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public final AndroidInjector create(Object obj) {
    ((PreferencesActivity) obj).getClass();
    return new PreferencesActivitySubcomponent(this.component);
  }
}

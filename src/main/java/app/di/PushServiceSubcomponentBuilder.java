package app.di;

import at.ready2order.pushservice.PushService;
import dagger.android.AndroidInjector;

/**
 * Factory for PushService injectors. Any other type fails the cast in create, and the instance is
 * not kept.
 */
public final class PushServiceSubcomponentBuilder implements AndroidInjector.Factory {
  public final AppComponent component;

  public PushServiceSubcomponentBuilder(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public final AndroidInjector create(Object obj) {
    ((PushService) obj).getClass();
    return new PushServiceSubcomponent(this.component);
  }
}

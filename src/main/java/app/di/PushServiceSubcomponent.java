/*
 * Injects a PushService: it gets a new PushServiceParser on every call, while its preferences
 * repository and socket service come from the app component's providers.
 */
package app.di;

import at.ready2order.pushservice.PushService;
import at.ready2order.pushservice.PushServiceParser;
import dagger.android.AndroidInjector;

public final class PushServiceSubcomponent implements AndroidInjector {
  public final AppComponent component;

  public PushServiceSubcomponent(AppComponent appComponent) {
    this.component = appComponent;
  }

  @Override
  public final void inject(Object obj) {
    // Passing anything other than a PushService throws ClassCastException here.
    PushService pushService = (PushService) obj;
    pushService.pushServiceParser = new PushServiceParser();
    pushService.prefsRepo = this.component.appStoreProvider.get();
    pushService.socketService = this.component.pushServiceProvider.get();
  }
}

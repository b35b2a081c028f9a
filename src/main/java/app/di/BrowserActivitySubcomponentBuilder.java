/*
 * Turns a BrowserActivity instance into its subcomponent. create casts the argument, rejects null
 * with requireNonNull, and returns a new BrowserActivitySubcomponent tied to the root component;
 * an argument of any other type fails the cast.
 */
package app.di;

import at.ready2order.pos.features.browser.BrowserActivity;

import dagger.android.AndroidInjector;

import java.util.Objects;

public final class BrowserActivitySubcomponentBuilder implements AndroidInjector.Factory {
  public final AppComponent appComponent;

  public BrowserActivitySubcomponentBuilder(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public final AndroidInjector create(Object instance) {
    BrowserActivity seedInstance = (BrowserActivity) instance;
    Objects.requireNonNull(seedInstance);
    return new BrowserActivitySubcomponent(appComponent, seedInstance);
  }
}

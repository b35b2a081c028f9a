/*
 * Turns a NoInternetActivity instance into its subcomponent. create casts the argument, rejects
 * null with requireNonNull, and builds a NoInternetActivitySubcomponent with a new
 * NoInternetModule for each activity instance.
 */
package app.di;

import at.ready2order.pos.features.nointernet.NoInternetActivity;

import dagger.android.AndroidInjector;

import java.util.Objects;

import at.ready2order.pos.features.nointernet.NoInternetModule;

public final class NoInternetActivitySubcomponentBuilder implements AndroidInjector.Factory {
  public final AppComponent appComponent;

  public NoInternetActivitySubcomponentBuilder(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public final AndroidInjector create(Object instance) {
    NoInternetActivity seedInstance = (NoInternetActivity) instance;
    Objects.requireNonNull(seedInstance);
    return new NoInternetActivitySubcomponent(appComponent, new NoInternetModule(), seedInstance);
  }
}

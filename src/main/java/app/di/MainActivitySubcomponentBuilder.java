/*
 * Turns a MainActivity instance into its subcomponent. create casts the argument, rejects null
 * with requireNonNull, and passes it together with new module objects to a new
 * MainActivitySubcomponent bound to the root component.
 */
package app.di;

import at.ready2order.pos.features.main.MainActivity;

import barcode.BarcodeScannerModule;

import dagger.android.AndroidInjector;

import java.util.Objects;

import scripting.JavascriptModule;

public final class MainActivitySubcomponentBuilder implements AndroidInjector.Factory {
  public final AppComponent appComponent;

  public MainActivitySubcomponentBuilder(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public final AndroidInjector create(Object instance) {
    MainActivity seedInstance = (MainActivity) instance;
    Objects.requireNonNull(seedInstance);
    // Each activity instance gets its own BarcodeScannerModule and JavascriptModule.
    return new MainActivitySubcomponent(appComponent, new BarcodeScannerModule(), new JavascriptModule(), seedInstance);
  }
}

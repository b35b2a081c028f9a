/*
 * Supplies the reader troubleshooting screens and the reader web view from one Context.
 * Factory.create builds the component, the constructor wires the provider fields once, and each
 * inject method fills one screen's fields through its members injector. Fragments injected by the
 * same component share one IdentityModel, ConfigProvider and BluetoothStateChangeHelper, while use
 * cases, BluetoothHelper and WebUtil are created on every injection. A component from another
 * create call has its own shared instances.
 */
package com.fenvevo.merchant.reader.di.dagger;

import android.content.Context;

import com.fenvevo.base.common.config.AppConfigProvider_Factory;
import com.fenvevo.base.common.config.BuildConfiguration;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.util.WebUtil;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.monitoring.reader.stub.ReaderObservabilityAdapterStub_Factory;
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothResetInstructionsUiModelUseCase_Factory;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothSetupInstructionsUiModelUseCase_Factory;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtConnectionFailureUiModelUseCase_Factory;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtResetOptionUiModelUseCase_Factory;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderNotFoundUiModelUseCase_Factory;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderSelectionIconUseCase_Factory;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetTroubleshootedReaderArrayByCountryUseCase;
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase;
import com.fenvevo.merchant.reader.usecase.GetMobileDeviceTypeUseCase;
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase;
import com.fenvevo.merchant.reader.webview.ReaderWebViewFragment;
import com.fenvevo.merchant.reader.webview.ReaderWebViewFragment_MembersInjector;

import java.util.Objects;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/**
 * The smallest reader graph: what the troubleshooting and web viewer screens inject. Singletons
 * (the build configuration, config provider, identity model, Bluetooth state helper and the
 * observability adapter) are held in DoubleCheck providers; every other value is built anew for
 * each injection.
 */
public final class DaggerReaderScreensComponent implements ReaderComponent {
  /**
   * The only outside input: SwitchingProvider reads its package name, and each BluetoothHelper
   * gets it.
   */
  private final Context context;

  /**
   * Handed to each SwitchingProvider so it can reach context.
   */
  private final DaggerReaderScreensComponent readerScreensComponent = this;

  /**
   * These fields are assigned only in initialize, which the constructor runs before any inject
   * method can be called.
   */
  private Provider<BuildConfiguration> buildConfigurationProvider;

  /**
   * Built on top of buildConfigurationProvider, so initialize must assign that one first.
   */
  private Provider<ConfigProvider> bindConfigProvider;

  private Provider<IdentityModel> identityModelProvider;

  private Provider<BluetoothStateChangeHelper> bluetoothStateChangeHelperProvider;

  private Provider<ReaderObservabilityAdapterApi> bindReaderObservabilityAdapterStubProvider;

  /**
   * Private; callers get components through factory().create, which checks the context first.
   */
  private DaggerReaderScreensComponent(Context context) {
    this.context = context;
    initialize();
  }

  public static Factory factory() {
    return new Factory();
  }

  @SuppressWarnings("unchecked")
  private void initialize() {
    // Must run first: the config provider on the next line captures this provider object when it
    // is created.
    this.buildConfigurationProvider = DoubleCheck.provider(new SwitchingProvider<BuildConfiguration>(readerScreensComponent, 0));
    // The raw Provider cast lets the AppConfigProvider factory serve as Provider<ConfigProvider>;
    // DoubleCheck makes the first get create the value and later gets return that same one.
    this.bindConfigProvider = DoubleCheck.provider((Provider) AppConfigProvider_Factory.create(buildConfigurationProvider));
    // One IdentityModel backs the marketing name, support URL and reader array use cases, so they
    // all read the same model.
    this.identityModelProvider = DoubleCheck.provider(new SwitchingProvider<IdentityModel>(readerScreensComponent, 1));
    this.bluetoothStateChangeHelperProvider = DoubleCheck.provider(new SwitchingProvider<BluetoothStateChangeHelper>(readerScreensComponent, 2));
    // The stub adapter is given only to the web view fragment.
    this.bindReaderObservabilityAdapterStubProvider = DoubleCheck.provider((Provider) ReaderObservabilityAdapterStub_Factory.create());
  }

  /**
   * Each call makes a new use case around the shared IdentityModel, so several fragments hold
   * separate use cases over one model.
   */
  private GetReaderMarketingNameUseCase getReaderMarketingNameUseCase() {
    return new GetReaderMarketingNameUseCase(identityModelProvider.get());
  }

  private GetBaseSupportUrlByCountryUseCase getBaseSupportUrlByCountryUseCase() {
    return new GetBaseSupportUrlByCountryUseCase(identityModelProvider.get());
  }

  private GetMobileDeviceTypeUseCase getMobileDeviceTypeUseCase() {
    return new GetMobileDeviceTypeUseCase(bindConfigProvider.get());
  }

  /**
   * Each call makes a new helper from the component's context and the shared ConfigProvider.
   */
  private BluetoothHelper bluetoothHelper() {
    return new BluetoothHelper(context, bindConfigProvider.get());
  }

  @Override
  public void inject(ReaderTroubleshootingActivity readerTroubleshootingActivity) {
    // The activity has no injected fields; its steps inject themselves.
  }

  @Override
  public void inject(ReaderSelectionFragment instance) {
    // The icon use case needs no dependencies and comes straight from its factory's newInstance.
    ReaderSelectionFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
    ReaderSelectionFragment_MembersInjector.injectGetReaderSelectionIconUseCase(instance, GetReaderSelectionIconUseCase_Factory.newInstance());
    ReaderSelectionFragment_MembersInjector.injectGetTroubleshootedReaderArrayByCountryUseCase(instance, new GetTroubleshootedReaderArrayByCountryUseCase(identityModelProvider.get()));
  }

  @Override
  public void inject(ReaderNotFoundFragment instance) {
    ReaderNotFoundFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
    ReaderNotFoundFragment_MembersInjector.injectGetReaderNotFoundUiModelUseCase(instance, GetReaderNotFoundUiModelUseCase_Factory.newInstance());
  }

  @Override
  public void inject(BtResetOptionFragment instance) {
    BtResetOptionFragment_MembersInjector.injectBluetoothHelper(instance, bluetoothHelper());
    // The state helper is the shared instance, while the BluetoothHelper injected beside it is new
    // on each injection.
    BtResetOptionFragment_MembersInjector.injectBluetoothStateChangeHelper(instance, bluetoothStateChangeHelperProvider.get());
    BtResetOptionFragment_MembersInjector.injectGetBtResetOptionUiModelUseCase(instance, GetBtResetOptionUiModelUseCase_Factory.newInstance());
    BtResetOptionFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
  }

  @Override
  public void inject(BtConnectionFailureFragment instance) {
    BtConnectionFailureFragment_MembersInjector.injectGetBtConnectionFailureUiModelUseCase(instance, GetBtConnectionFailureUiModelUseCase_Factory.newInstance());
    BtConnectionFailureFragment_MembersInjector.injectConfigProvider(instance, bindConfigProvider.get());
    BtConnectionFailureFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
    BtConnectionFailureFragment_MembersInjector.injectGetMobileDeviceTypeUseCase(instance, getMobileDeviceTypeUseCase());
    BtConnectionFailureFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
    // WebUtil has no fields, so a new one per injection behaves the same as a shared one.
    BtConnectionFailureFragment_MembersInjector.injectWebUtil(instance, new WebUtil());
  }

  @Override
  public void inject(BluetoothSetupInstructionsFragment instance) {
    BluetoothSetupInstructionsFragment_MembersInjector.injectAppConfigProvider(instance, bindConfigProvider.get());
    BluetoothSetupInstructionsFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
    BluetoothSetupInstructionsFragment_MembersInjector.injectGetBluetoothSetupInstructionsUiModelUseCase(instance, GetBluetoothSetupInstructionsUiModelUseCase_Factory.newInstance());
    BluetoothSetupInstructionsFragment_MembersInjector.injectWebUtil(instance, new WebUtil());
  }

  @Override
  public void inject(BluetoothResetInstructionsFragment instance) {
    BluetoothResetInstructionsFragment_MembersInjector.injectAppConfigProvider(instance, bindConfigProvider.get());
    BluetoothResetInstructionsFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
    BluetoothResetInstructionsFragment_MembersInjector.injectGetBluetoothResetInstructionsUiModelUseCase(instance, GetBluetoothResetInstructionsUiModelUseCase_Factory.newInstance());
    BluetoothResetInstructionsFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
    BluetoothResetInstructionsFragment_MembersInjector.injectWebUtil(instance, new WebUtil());
  }

  @Override
  public void inject(ReaderWebViewFragment instance) {
    ReaderWebViewFragment_MembersInjector.injectObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
  }

  public static final class Factory {
    private Factory() {
    }

    /**
     * Each call builds an independent component with its own shared instances; a null context
     * throws NullPointerException here instead of later in a provider.
     */
    public ReaderComponent create(Context context) {
      Objects.requireNonNull(context);
      return new DaggerReaderScreensComponent(context);
    }
  }

  /**
   * One class serves the singleton bindings; id selects the case in get().
   */
  public static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerReaderScreensComponent readerScreensComponent;

    /**
     * Must match a case in get(); any other value fails only when get is first called, with an
     * AssertionError.
     */
    private final int id;

    public SwitchingProvider(DaggerReaderScreensComponent readerScreensComponent, int id) {
      this.readerScreensComponent = readerScreensComponent;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // No caching here: every call constructs a new object, and the DoubleCheck wrapper in
      // initialize is what keeps each binding to one instance per component.
      switch (id) {
        // Of these constructor arguments only the package name comes from the device; the rest are
        // the same literals on every call.
        case 0: // com.fenvevo.base.common.config.BuildConfiguration
        // The host app's package decides the build flavour (see ConfigProvider.buildFlavor).
        return (T) new BuildConfiguration(readerScreensComponent.context.getPackageName(), false, false, "production", true, false);

        case 1: // com.fenvevo.merchant.reader.identitylib.models.IdentityModel
        return (T) new IdentityModel();

        case 2: // com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper
        return (T) new BluetoothStateChangeHelper();

        // Reached only for an id that initialize never passes; the error carries that id.
        default: throw new AssertionError(id);
      }
    }
  }
}

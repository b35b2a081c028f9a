/*
 * Per-activity graph for NoInternetActivity. initialize builds a motion controller from the module
 * and a presenter from the activity, which is viewed as a NoInternetView, plus the app store,
 * string resources and a context-based binding taken from the root component. inject installs the
 * dispatching injector, then sets the activity's transition coordinator and presenter, each cached
 * per subcomponent.
 */
package app.di;

import at.ready2order.pos.features.nointernet.NoInternetActivity;

import dagger.android.AndroidInjector;

import app.transition.MotionController;
import at.ready2order.pos.features.nointernet.NoInternetModule;
import at.ready2order.pos.features.nointernet.NoInternetPresenter;
import at.ready2order.pos.features.nointernet.NoInternetView;
import app.inject.features.ServiceProviderFactory;
import app.inject.core.AppProviderFactory;
import switching.SwitchProviderFactory;

public final class NoInternetActivitySubcomponent implements AndroidInjector {
  public final AppComponent appComponent;

  public javax.inject.Provider<MotionController> motionControllerProvider;

  public javax.inject.Provider<NoInternetView> noInternetViewProvider;

  public javax.inject.Provider<NoInternetPresenter> presenterProvider;

  public NoInternetActivitySubcomponent(AppComponent appComponent, NoInternetModule noInternetModuleParam, NoInternetActivity seedInstance) {
    this.appComponent = appComponent;

    initialize( noInternetModuleParam ,  seedInstance);

  }
  @SuppressWarnings({"rawtypes", "unchecked"})
  private void initialize(final NoInternetModule noInternetModuleParam, final NoInternetActivity seedInstance) {
    this.motionControllerProvider = dagger.internal.DoubleCheck.provider(new ServiceProviderFactory(noInternetModuleParam , 2));
    // Returns the seed activity itself, serving as the view the presenter talks to.
    this.noInternetViewProvider = dagger.internal.DoubleCheck.provider(dagger.internal.InstanceFactory.create(seedInstance));
    // Must follow the view provider; the presenter also uses the root component's shared app store
    // and string resource providers.
    this.presenterProvider = dagger.internal.DoubleCheck.provider(new SwitchProviderFactory(noInternetViewProvider , appComponent.appStoreProvider , appComponent.printingSettingsProvider , new AppProviderFactory(appComponent.contextProvider , 13) , 1));
  }

  @Override
  public final void inject(Object instance) {
    NoInternetActivity activity = (NoInternetActivity) instance;
    dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(activity, appComponent.getDispatchingAndroidInjectorOfObject());
    activity.transitionCoordinator = motionControllerProvider.get();
    activity.presenter = presenterProvider.get();
  }
}

/*
 * Builds one of nine bindings that each need two upstream values, chosen by the id given at
 * construction. get() reads both providers in a fixed order, first A and then B, and casts each
 * value to the type the chosen branch expects. Most branches pass the values straight to a
 * constructor. Id 0 instead builds the login service through AppModule and null-checks it. Each
 * call to get() builds a new object apart from that module-provided service, so any caching has to
 * happen outside this class.
 */
package app.inject.features;

import dagger.internal.Preconditions;

import app.device.StateSource;
import app.inject.core.AppStore;
import app.login.LoginService;
import app.payment2.SessionProvider;
import app.permissions.PermissionLauncherFactory;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import at.ready2order.inject.modules.AppModule;
import at.ready2order.pos.features.eventtracker.FirebaseEventTracker;
import at.ready2order.pos.features.installreferrer.PlayReferrerTracker;
import at.ready2order.pos.features.main.ScreenViewModel;
import at.ready2order.pos.features.preferences.PreferencesRemoteLogSettingsImpl;
import at.ready2order.printer.bixolon.BixolonAutoConfiguration;
import at.ready2order.printer.bixolon.helpers.BxlBluetoothHelper;
import at.ready2order.printing.PrintingApolloClientProvider;
import at.ready2order.printing.v1.PrintingManagementApiV1;
import at.ready2order.system.WakeLockService;
import at.ready2order.utils.ApolloClientProvider;
import at.ready2order.utils.permissions.AndroidPermissionHandler;

import java.util.Set;

/** Provider for bindings with two dependencies; the id selects which binding is built. */
public final class FeatureProviderFactory implements javax.inject.Provider {
    public final int id;
    /**
     * The expected types of the two providers change with the id. For example, ids 1 and 6 want
     * Context then AppStore, while id 2 wants StateSource then SessionProvider.
     */
    public final javax.inject.Provider dependencyA;
    public final javax.inject.Provider dependencyB;

    @Override
    public final Object get() {
        // Every id from 8 upward, and any negative id, falls to the default branch and builds an
        // AndroidPermissionHandler from an activity and a PermissionLauncherFactory.
        switch (id) {
            case 0: {
                AppStore appStore = (AppStore) dependencyA.get();
                FirebaseEventTracker eventTracker = (FirebaseEventTracker) dependencyB.get();
                // Module-provided login service is passed through Preconditions.checkNotNullFromProvides before being returned.
                LoginService loginService = AppModule.provideLoginServiceImpl(appStore, eventTracker);
                // This throws NullPointerException if AppModule returned null, so callers never
                // receive a null LoginService.
                Preconditions.checkNotNullFromProvides(loginService);
                return loginService;
            }
            case 1: {
                Context context = (Context) dependencyA.get();
                AppStore appStore = (AppStore) dependencyB.get();
                return new PlayReferrerTracker(context, appStore);
            }
            case 2: {
                StateSource stateSource = (StateSource) dependencyA.get();
                SessionProvider sessionProvider = (SessionProvider) dependencyB.get();
                return new ScreenViewModel(stateSource, sessionProvider);
            }
            case 3: {
                Context context = (Context) dependencyA.get();
                SharedPreferences sp = (SharedPreferences) dependencyB.get();
                return new PreferencesRemoteLogSettingsImpl(context, sp);
            }
            case 4: {
                BxlBluetoothHelper bxlBluetoothHelper = (BxlBluetoothHelper) dependencyA.get();
                Context context = (Context) dependencyB.get();
                return new BixolonAutoConfiguration(bxlBluetoothHelper, context);
            }
            case 5: {
                AppStore appStore = (AppStore) dependencyA.get();
                ApolloClientProvider apolloClientProvider = (ApolloClientProvider) dependencyB.get();
                return new PrintingApolloClientProvider(appStore, apolloClientProvider);
            }
            case 6: {
                Context context = (Context) dependencyA.get();
                AppStore appStore = (AppStore) dependencyB.get();
                return new PrintingManagementApiV1(context, appStore);
            }
            case 7: {
                Context context = (Context) dependencyA.get();
                // Only the cast to Set is checked; the element types are not. The set is passed on
                // without copying.
                Set configSet = (Set) dependencyB.get();
                return new WakeLockService(context, configSet);
            }
            default: {
                AppCompatActivity appCompatActivity = (AppCompatActivity) dependencyA.get();
                PermissionLauncherFactory factory = (PermissionLauncherFactory) dependencyB.get();

                return new AndroidPermissionHandler(appCompatActivity, factory);
            }
        }
    }

    /**
     * The id comes last. Swapping the two providers would make the casts fail with
     * ClassCastException at get() for any id whose two expected types differ.
     */
    public FeatureProviderFactory(javax.inject.Provider dependencyA, javax.inject.Provider dependencyB, int id) {
        this.id = id;
        this.dependencyA = dependencyA;
        this.dependencyB = dependencyB;
    }
}

/*
 * Builds one of 25 dependency bindings, each needing one upstream value, and the int id passed at
 * construction picks which. get() runs the selected branch on every call. Most branches cast the
 * single upstream provider's value and pass it to a constructor. Ids 3 and 4 go through AppModule
 * with a null check instead, and id 9 hands over the provider lazily. Every branch except 3 and 4
 * returns a newly constructed object, so nothing is cached in this class.
 */
package app.inject.core;

import dagger.internal.Preconditions;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import app.appmode.AppModeStore;
import json.JsonParser;
import dao.LogDao;

import at.ready2order.base.prefs.SharedPrefsRepo;
import at.ready2order.base.resources.AndroidStringResProvider;
import at.ready2order.customerdisplay.utils.OverlayPermissionRequestHandlerImpl;
import at.ready2order.inject.modules.AppModule;
import at.ready2order.logging.repo.LogRepository;
import at.ready2order.pos.features.browser.SlimJavaScriptInterfaceImpl;
import at.ready2order.pos.features.eventtracker.CombinedEventTracker;
import at.ready2order.pos.features.eventtracker.FirebaseEventTracker;
import at.ready2order.pos.features.javascript.JSMessageDelegate;
import at.ready2order.pos.features.javascript.handler.DeviceInfoHandler;
import at.ready2order.pos.features.javascript.handler.DeviceUuidHandler;
import at.ready2order.pos.features.javascript.handler.SetAppModeHandler;
import at.ready2order.pos.features.nointernet.InternetConnectionObserver;
import at.ready2order.printer.bixolon.helpers.BxlBluetoothHelper;
import at.ready2order.printer.epson.EpsonAutoConfiguration;
import at.ready2order.printer.spooler.PrinterAutoConfigurationService;
import at.ready2order.printer.star.StarAutoConfiguration;
import at.ready2order.printer.sunmi.SunmiAutoConfiguration;
import at.ready2order.printing.DirectPrintingService;
import at.ready2order.printing.bitmap.BitmapService;
import at.ready2order.printing.discovery.DiscoveredPrinterPublisherV1;
import at.ready2order.printing.v2.PrintJobMapper;
import at.ready2order.ready2orderpos.Ready2OrderApplication;
import at.ready2order.ready2pay.TerminalServiceImpl;
import at.ready2order.utils.ApolloClientProvider;

import com.google.firebase.analytics.FirebaseAnalytics;

import device.parsing.DeviceListSerializer;

import java.util.Set;

/** Provider for bindings with a single dependency; the id selects which binding is built. */
public final class AppProviderFactory implements javax.inject.Provider {
    /**
     * Selects which binding get() builds; 23 and any id not listed fall to the default branch.
     */
    public final int id;
    /**
     * This is the single upstream provider. Every branch except 9 calls get() on it exactly once
     * and casts the result to the type that branch needs. So a provider of the wrong type fails
     * with ClassCastException when get() runs, not at construction.
     */
    public final javax.inject.Provider module;

    @Override
    public final Object get() {
        // Example: id 19 casts the upstream value to Context and returns a new BitmapService. Id
        // 23 has no case, so it builds an ApolloClientProvider, just like any negative id or any
        // id above 24.
        switch (id) {
            case 0: {
                SharedPreferences sharedPreferences = (SharedPreferences) module.get();
                return new SharedPrefsRepo(sharedPreferences);
            }
            case 1: {
                Context context = (Context) module.get();
                return new AndroidStringResProvider(context);
            }
            case 2: {
                AppCompatActivity appcompatActivity = (AppCompatActivity) module.get();
                return new OverlayPermissionRequestHandlerImpl(appcompatActivity);
            }
            case 3: {
                // Module-provided values are passed to Preconditions.checkNotNullFromProvides before return, unlike the directly
                // constructed ones below.
                Application application = AppModule.provideApp((Ready2OrderApplication) module.get());
                // checkNotNullFromProvides throws NullPointerException if provideApp returned
                // null, so this branch never hands back a null Application.
                Preconditions.checkNotNullFromProvides(application);
                return application;
            }
            case 4: {
                Context context = AppModule.provideContext((Ready2OrderApplication) module.get());
                // Same null check as for the Application, applied to the Context that AppModule
                // derives from the application.
                Preconditions.checkNotNullFromProvides(context);
                return context;
            }
            case 5: {
                LogDao logDao = (LogDao) module.get();
                return new LogRepository(logDao);
            }
            case 6: {
                AppCompatActivity appcompatActivity = (AppCompatActivity) module.get();
                return new SlimJavaScriptInterfaceImpl(appcompatActivity);
            }
            case 7: {
                FirebaseEventTracker firebaseEventTracker = (FirebaseEventTracker) module.get();
                // The type that case 8 builds, FirebaseEventTracker, is the type this case
                // consumes. Whether the two are chained depends on how the upstream providers are
                // wired.
                return new CombinedEventTracker(firebaseEventTracker);
            }
            case 8: {
                FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) module.get();
                return new FirebaseEventTracker(firebaseAnalytics);
            }
            case 9: {
                // DoubleCheck.lazy wraps the provider without calling it. The upstream value is
                // obtained only when the delegate first calls get() on the Lazy, and it is
                // memoized for later calls.
                dagger.Lazy jsMessageSource = dagger.internal.DoubleCheck.lazy(module);
                return new JSMessageDelegate(jsMessageSource);
            }
            case 10: {
                Context context = (Context) module.get();
                return new DeviceInfoHandler(context);
            }
            case 11: {
                Context context = (Context) module.get();
                return new DeviceUuidHandler(context);
            }
            case 12: {
                AppModeStore appModeStore = (AppModeStore) module.get();
                return new SetAppModeHandler(appModeStore);
            }
            case 13: {
                Context context = (Context) module.get();
                return new InternetConnectionObserver(context);
            }
            case 14: {
                Context context = (Context) module.get();
                return new BxlBluetoothHelper(context);
            }
            case 15: {
                Context context = (Context) module.get();
                return new EpsonAutoConfiguration(context);
            }
            case 16: {
                // The raw Set cast checks only that the value is a Set and not its element types.
                // A wrong element type therefore surfaces only when the service reads the set. No
                // copy is made here.
                Set autoConfig = (Set) module.get();
                return new PrinterAutoConfigurationService(autoConfig);
            }
            case 17: {
                Context context = (Context) module.get();
                return new StarAutoConfiguration(context);
            }
            case 18: {
                BitmapService bitmapHandler = (BitmapService) module.get();
                // Cases 18 and 21 both consume a BitmapService, the type that case 19 builds from
                // a Context.
                return new DirectPrintingService(bitmapHandler);
            }
            case 19: {
                Context context = (Context) module.get();
                return new BitmapService(context);
            }
            case 20: {
                return new DiscoveredPrinterPublisherV1((DeviceListSerializer) module.get());
            }
            case 21: {
                return new PrintJobMapper((BitmapService) module.get());
            }
            case 22: {
                return new TerminalServiceImpl((JsonParser) module.get());
            }
            case 24: {
                Context context = (Context) module.get();
                return new SunmiAutoConfiguration(context);
            }
            default: {
                return new ApolloClientProvider((Context) module.get());
            }
        }
    }

    /**
     * Unlike the other factories, the provider comes first and the id second. The id is not
     * validated here, so an unknown id shows up only as the default binding when get() runs.
     */
    public AppProviderFactory(javax.inject.Provider module, int id) {
        this.id = id;
        this.module = module;
    }
}

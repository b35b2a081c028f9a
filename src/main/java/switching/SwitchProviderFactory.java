/*
 * One provider class serves six injection bindings. The id fixed at construction picks which
 * object get builds, and the four providers a to d are that object's constructor arguments, in
 * order. Every get builds a new instance. The casts tie each id to the provider types the caller
 * must pass, so a mismatch shows only when get runs.
 */
package switching;

import android.content.Context;

import app.inject.core.AppStore;

import at.ready2order.pos.features.mode.ModeController;
import at.ready2order.pos.features.nointernet.InternetConnectionObserver;
import at.ready2order.pos.features.nointernet.NoInternetPresenter;
import at.ready2order.printer.spooler.PrinterAutoConfigurationService;
import at.ready2order.printer.spooler.PrintingProgressProviderImpl;
import at.ready2order.printer.spooler.PrintingSpooler;
import at.ready2order.printer.spooler.PrintingSpoolerState;
import at.ready2order.printing.PrintingApolloClientProvider;
import at.ready2order.printing.PrintingExperienceService;
import at.ready2order.printing.PrintingExperienceStore;
import at.ready2order.printing.bitmap.BitmapService;
import at.ready2order.printing.discovery.DiscoveredPrinterPublisher;
import at.ready2order.printing.discovery.DiscoveredPrinterPublisherV1;
import at.ready2order.printing.discovery.DiscoveredPrinterPublisherV2;
import at.ready2order.printing.trigger.PrintingTriggerService;
import at.ready2order.printing.v1.PrintingManagementApiV1;
import at.ready2order.printing.v1.PrintingServiceV1;
import at.ready2order.printing.v2.PrintJobMapper;
import at.ready2order.printing.v2.PrintingServiceV2;
import at.ready2order.utils.coroutines.DispatcherProvider;

import at.ready2order.pos.features.nointernet.NoInternetView;

import strings.StringResProvider;

/** Provider for bindings with four dependencies; the id selects which binding is built. */
public final class SwitchProviderFactory implements javax.inject.Provider {
    /**
     * Ids 1 to 5 each have a case. Any other value, including 0 or a negative one, falls to the
     * PrintingServiceV2 branch.
     */
    public final int id;
    /**
     * Raw providers whose required types depend on id: for id 2, a must yield the
     * auto-configuration service and c a Context.
     */
    public final javax.inject.Provider a;
    public final javax.inject.Provider b;
    public final javax.inject.Provider c;
    public final javax.inject.Provider d;

    @Override
    public final Object get() {
        // Every call asks all four providers afresh, so any sharing of instances comes from the
        // providers themselves.
        switch (id) {
            case 1:
                return new NoInternetPresenter((NoInternetView) a.get(), (AppStore) b.get(), (StringResProvider) c.get(), (InternetConnectionObserver) d.get());
            case 2:
                return new PrintingSpooler((PrinterAutoConfigurationService) a.get(), (PrintingSpoolerState) b.get(), (Context) c.get(), (DispatcherProvider) d.get());
            case 3:
                return new DiscoveredPrinterPublisher((Context) a.get(), (PrintingExperienceService) b.get(), (DiscoveredPrinterPublisherV1) c.get(), (DiscoveredPrinterPublisherV2) d.get());
            case 4:
                return new PrintingTriggerService((DispatcherProvider) a.get(), (PrintingExperienceStore) b.get(), (PrintingProgressProviderImpl) c.get(), (ModeController) d.get());
            case 5:
                return new PrintingServiceV1((Context) a.get(), (PrintingManagementApiV1) b.get(), (BitmapService) c.get(), (PrintingTriggerService) d.get());
            // The default branch catches every id other than 1 to 5. A wrong id therefore builds
            // this service, and fails at a cast only if the providers do not supply these types.
            default:
                return new PrintingServiceV2((Context) a.get(), (AppStore) b.get(), (PrintJobMapper) c.get(), (PrintingApolloClientProvider) d.get());
        }
    }

    /**
     * id is the last parameter. a to d are stored as given, so their order must follow the
     * constructor of the chosen binding.
     */
    public SwitchProviderFactory(javax.inject.Provider a, javax.inject.Provider b, javax.inject.Provider c, javax.inject.Provider d, int id) {
        this.id = id;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}

/*
 * One javax.inject.Provider class serves six bindings. The constructor stores three dependency
 * providers and an id. Each get() call builds a new object for that id from whatever a, b and c
 * return. What each slot must hold depends on the id, so the providers have to be passed in the
 * order the chosen case casts them, or get() throws ClassCastException. The result is untyped and
 * callers cast it.
 */
package handling;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.inject.core.AppStore;

import at.ready2order.discovery.DiscoveryController;
import at.ready2order.pos.features.javascript.handler.TransactionHandler;
import at.ready2order.pos.features.main.delegates.PushListenerDelegate;
import at.ready2order.printing.LegacyPrinterDiscoveryService;
import at.ready2order.printing.PrintingApolloClientProvider;
import at.ready2order.printing.PrintingExperienceStore;
import at.ready2order.printing.discovery.DiscoveredPrinterPublisher;
import at.ready2order.printing.discovery.DiscoveredPrinterPublisherV2;
import at.ready2order.printing.trigger.PrintingTriggerService;
import at.ready2order.ready2pay.TerminalServiceImpl;
import at.ready2order.utils.ApolloClientProvider;

import device.parsing.DeviceListSerializer;

import at.ready2order.customerdisplay.utils.OverlayPermissionRequestHandlerImpl;

import customerdisplay.sunmi.SunmiDisplayConnector;


import java.util.List;

/** Provider for bindings with three dependencies; the id selects which binding is built. */
public final class PrintingProviderFactory implements javax.inject.Provider {
    public final int id;
    public final javax.inject.Provider a;
    public final javax.inject.Provider b;
    public final javax.inject.Provider c;

    @SuppressWarnings("unchecked")
    @Override
    public final Object get() {
        switch (id) {
            case 0:
                // Uses a and c only; b is never read for this binding.
                return new SunmiDisplayConnector((AppCompatActivity) a.get(), (OverlayPermissionRequestHandlerImpl) c.get());
            case 1:
                return new DiscoveryController((Context) a.get(), (List) b.get(), (PrintingExperienceStore) c.get());
            case 3: {
                // terminalService is assigned after construction, so the returned handler already
                // has it set.
                TransactionHandler transactionHandler = new TransactionHandler((AppCompatActivity) a.get(), (ApolloClientProvider) b.get());
                transactionHandler.terminalService = (TerminalServiceImpl) c.get();
                return transactionHandler;
            }
            case 4:
                return new PushListenerDelegate((PrintingTriggerService) a.get(), (AppStore) b.get(), (PrintingExperienceStore) c.get());
            case 5:
                return new LegacyPrinterDiscoveryService((DiscoveryController) a.get(), (DiscoveredPrinterPublisher) b.get(), (PrintingExperienceStore) c.get());
            // Every id not matched above, including 2 and negative ids, builds a
            // DiscoveredPrinterPublisherV2.
            default:
                return new DiscoveredPrinterPublisherV2((AppStore) a.get(), (DeviceListSerializer) b.get(), (PrintingApolloClientProvider) c.get());
        }
    }

    /**
     * The id comes last, and all fields are final, so one instance always builds the same binding.
     */
    public PrintingProviderFactory(javax.inject.Provider a, javax.inject.Provider b, javax.inject.Provider c, int id) {
        this.id = id;
        this.a = a;
        this.b = b;
        this.c = c;
    }
}

package app.discovery;

import android.content.Context;

import at.ready2order.discovery.Device;

import app.printer.core.Manufacturer2;
import app.log.AppLog;

import be.h0_2;
import be.i0_2;
import be.l0_2;
import be.n0;
import be.p0_2;
import be.t0;
import be.x0_2;
import be.z0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;

import yd.c0_2;
import yd.o0_2;
import yd.t1_2;

/**
 * Base for discoverers that turn a list of discovery sources into listener callbacks, driven by
 * the discovering and stopping flags.
 */
public abstract class AbstractDiscoverer extends PermissionAwareListener {

    public final Context context;
    public final app.printer.core.Manufacturer2 manufacturer;
    public final de.d scope;

    public final z0_2 discovering;
    public final z0_2 stopping;

    /**
     * Outcome of asking a discoverer about one device; Unavailable and Idle may carry a null
     * device.
     */
    public static abstract class DiscoveryResult {
        public final Device device;

        public DiscoveryResult(Device device) {
            this.device = device;
        }

        public Device getDevice() {
            return device;
        }

        /**
         * Keeps its own copy of the device so getDevice returns this field rather than the base
         * one.
         */
        public static final class Found extends DiscoveryResult {
            public final Device device;

            public Found(Device device) {
                super(device);
                this.device = device;
            }

            @Override
            public final Device getDevice() {
                return device;
            }
        }

        public static final class Unavailable extends DiscoveryResult {
            public Unavailable() {
                super(null);
            }

            public Unavailable(Device device) {
                super(device);
            }
        }

        public static final class Idle extends DiscoveryResult {
            /**
             * Shared instance; Idle holds no device, so one object serves every use.
             */
            public static final Idle INSTANCE = new Idle();

            public Idle() {
                super(null);
            }
        }
    }

    /**
     * The start collector is launched here, so a subclass is already observing the discovering
     * flag when its constructor body runs.
     */
    public AbstractDiscoverer(Context context, PrinterState initialState, app.printer.core.Manufacturer2 manufacturer) {
        super(initialState);
        this.context = context;
        this.manufacturer = manufacturer;
        this.scope = c0_2.a(o0_2.c);

        // Both flags start false: nothing runs until startDiscovery is called.
        this.discovering = af.t.h(Boolean.FALSE);
        this.stopping = af.t.h(Boolean.FALSE);

        androidx.activity.q_2.m0(scope, null, 0, new StartDiscoveryCollector(this, null), 3);
    }

    /**
     * Logs and swallows any Exception from the function so a failing callback cannot end the
     * caller; Errors still propagate.
     */
    public static final void runGuarded(AbstractDiscoverer discoverer, Function0 function) {
        try {
            function.invoke();
        } catch (Exception e) {
            AppLog.Logger2 logger2 = discoverer.getLogger();
            logger2.error("Uncaught exception", e);
        }
    }

    /**
     * Builds three pipelines from the shared sources (all started, distinct devices, source
     * errors) and collects them merged until cancelled or failed.
     */
    public static final Object discover(AbstractDiscoverer discoverer, Continuation continuation) {
        Iterable<be.f_2<DiscoveryState>> sources = (Iterable) discoverer.getDiscoverySources();
        ArrayList sharedSources = new ArrayList<>(xa.n_2.g1(sources));
        // each source is shared once so the three pipelines below reuse the same upstream
        for (be.f_2<DiscoveryState> source : sources) {
            IncomingDeviceLogger incomingDeviceLogger = new IncomingDeviceLogger(discoverer, null);
            be.f_2 loggedSource = af.t.p(new i0_2(source, incomingDeviceLogger), 0, 3);
            de.d sharingScope = discoverer.scope;
            // Stays active for the whole scope, so a source keeps running even with no collector
            // attached.
            x0_2 started = new x0_2(0L, Long.MAX_VALUE);
            t0 sharingConfig = h0_2.a(loggedSource, 0);
            p0_2 sharedFlow = androidx.activity.q_2.f(0, sharingConfig.b, sharingConfig.c);
            t1_2 sharingJob = h0_2.b(sharingScope, sharingConfig.d, sharingConfig.a, sharedFlow, started, androidx.activity.q_2.e);
            sharedSources.add(new l0_2(sharedFlow, sharingJob));
        }
        List sharedList = xa.t.R1(sharedSources);
        // Index 0 reports start, index 1 reports new devices, index 2 reports source errors.
        be.f_2[] pipelines = new be.f_2[3];
        Iterable sharedIterable = (Iterable) sharedList;
        ArrayList startedFlows = new ArrayList<>(xa.n_2.g1(sharedIterable));
        for (be.f_2 sharedSource : (Iterable<be.f_2>) sharedIterable) {
            startedFlows.add(new SourceStartedFlow(sharedSource));
        }
        be.f_2[] startedArray = (be.f_2[]) ((Collection) xa.t.R1(startedFlows)).toArray(new be.f_2[0]);
        AllSourcesStartedFlow allStarted = new AllSourcesStartedFlow(startedArray);
        be.t allStartedOnce = new be.t(allStarted);
        StartedNotifier startedNotifier = new StartedNotifier(discoverer, null);
        pipelines[0] = new i0_2(allStartedOnce, startedNotifier);
        ce.k_2 mergedForDevices = af.t.m0(sharedIterable);
        DiscoveredDevicesFlow discoveredDevices = new DiscoveredDevicesFlow(mergedForDevices);
        // Remembers devices already emitted during this run so each one reaches the listener only
        // once.
        LinkedHashSet seenDevices = new LinkedHashSet<>();
        DistinctDevicesFlow distinctDevices = new DistinctDevicesFlow(discoveredDevices, seenDevices, discoverer);
        DistinctDevicesFlowBlock distinctDevicesBlock = new DistinctDevicesFlowBlock(distinctDevices, null);
        // Up to three device-info lookups run at the same time.
        be.f_2 discoveries = af.t.H(new n0<>(distinctDevicesBlock), 3, new DiscoveriesFlowMapper(discoverer, null));
        DiscoveriesNotifier discoveriesNotifier = new DiscoveriesNotifier(discoverer, null);
        pipelines[1] = new i0_2(discoveries, discoveriesNotifier);
        ce.k_2 mergedForErrors = af.t.m0(sharedIterable);
        SourceErrorsFlow sourceErrors = new SourceErrorsFlow(mergedForErrors);
        SourceErrorsNotifier sourceErrorsNotifier = new SourceErrorsNotifier(discoverer, null);
        pipelines[2] = new i0_2(sourceErrors, sourceErrorsNotifier);
        ce.k_2 mergedPipelines = af.t.m0((Iterable) a8.x_2.s0(pipelines));
        // Any failure in the merged pipelines goes to this handler rather than escaping discover.
        DiscoveryFailureHandler failureHandler = new DiscoveryFailureHandler(discoverer, null);
        Object result = new be.n_2(mergedPipelines, failureHandler).a(ce.q_2.a, continuation);
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (result != suspended) {
            result = Unit.INSTANCE;
        }
        // Passes the suspension marker through unchanged; any completed result becomes Unit.
        return result != suspended ? Unit.INSTANCE : result;
    }

    @Override
    public final Object stopDiscovery(Continuation<? super Unit> continuation) {
        // Clearing the flag first lets the running discovery begin shutting down before the wait
        // below starts.
        discovering.setValue(Boolean.FALSE);
        StopDiscoveryPredicate predicate = new StopDiscoveryPredicate(null);
        // suspends until the stopping flag turns false
        Object result = af.t.F(stopping, predicate, continuation);
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }

    @Override
    public final void startDiscovery() {
        // Only sets the flag; the collector started in the constructor reacts to it.
        discovering.setValue(Boolean.TRUE);
    }

    /**
     * Each source is shared and logged in discover, so a subclass returns cold flows and need not
     * share them itself.
     */
    public abstract List<be.f_2<DiscoveryState>> getDiscoverySources();

    public final AppLog.Logger2 getLogger() {
        AppLog.Logger2 logger2 = AppLog.DEFAULT;
        // Tags the shared DEFAULT logger with the manufacturer each time it is fetched.
        logger2.tagged("AdvDiscoverer" + this.manufacturer);
        return logger2;
    }

    public abstract Object retrieveDeviceInfo(Device device, Continuation<? super DiscoveryResult> continuation);
}

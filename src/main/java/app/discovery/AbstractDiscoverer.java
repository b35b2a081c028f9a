/*
 * Base for manufacturer-specific printer discovery, which turns flows of discovery states supplied
 * by a subclass into listener callbacks. discover shares each source once and merges three
 * pipelines over the shared sources. One pipeline calls onStarted after every source reports
 * started. One deduplicates found devices, looks each one up and reports it. The third forwards
 * source errors. startDiscovery and stopDiscovery only change the discovering flag, and the
 * constructor launches collectStarted on this discoverer in the instance's IO scope.
 */
package app.discovery;

import android.content.Context;

import at.ready2order.discovery.Device;

import app.printer.core.Manufacturer2;
import logging.AppLog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class AbstractDiscoverer extends PermissionAwareListener {

    public final Context context;
    public final Manufacturer2 manufacturer;
    /**
     * Created per instance on the IO dispatcher; both the constructor's coroutine and the sharing
     * in discover run in it.
     */
    public final CoroutineScope scope;

    /**
     * Starts false; startDiscovery sets it to true and stopDiscovery sets it back to false.
     */
    public final MutableStateFlow<Boolean> discovering;
    /**
     * Starts false; stopDiscovery suspends on this flag.
     */
    public final MutableStateFlow<Boolean> stopping;

    /**
     * Outcome of looking up one device: Found, Unavailable (with or without a device) or the Idle
     * placeholder, each holding a device reference that may be null.
     */
    public static abstract class DiscoveryResult {
        public final Device device;

        public DiscoveryResult(Device device) {
            this.device = device;
        }

        public Device getDevice() {
            return device;
        }

        public static final class Found extends DiscoveryResult {
            /**
             * Holds the same reference as the base field, and getDevice returns this copy.
             */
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
             * Shared placeholder whose device is null.
             */
            public static final Idle INSTANCE = new Idle();

            public Idle() {
                super(null);
            }
        }
    }

    public AbstractDiscoverer(Context context, PrinterDiscoveryListener listener, Manufacturer2 manufacturer) {
        super(listener);
        this.context = context;
        this.manufacturer = manufacturer;
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());

        this.discovering = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.stopping = StateFlowKt.MutableStateFlow(Boolean.FALSE);

        // Launched with the default start as soon as the object is built, so collectStarted is
        // scheduled even before startDiscovery is called.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            (s, c) -> StartDiscoveryCollectorKt.collectStarted(this, c));
    }

    /**
     * Runs the function and logs any Exception under the discoverer's tag instead of rethrowing
     * it; Errors and other throwables that are not Exceptions still propagate.
     */
    public static final void runGuarded(AbstractDiscoverer discoverer, Function0 function) {
        try {
            function.invoke();
        } catch (Exception e) {
            AppLog.Logger logger2 = discoverer.getLogger();
            logger2.error("Uncaught exception", e);
        }
    }

    /**
     * Suspends the caller until the merged pipelines finish, with catchFailure wrapping the merge.
     * Returns Unit when collection completes without suspending, and otherwise returns the
     * COROUTINE_SUSPENDED marker so the caller's coroutine suspends.
     */
    public static final Object discover(AbstractDiscoverer discoverer, Continuation continuation) {
        List<Flow<DiscoveryState>> sharedSources = new ArrayList<>();
        // each source is shared once so the three pipelines below reuse the same upstream
        for (Flow<DiscoveryState> source : discoverer.getDiscoverySources()) {
            // Logging runs upstream of shareIn, so each event is logged once even though several
            // pipelines collect the shared flow.
            Flow<DiscoveryState> loggedSource = FlowKt.onEach(source, new IncomingDeviceLogger(discoverer, null));
            // Stays active for the whole scope, so a source keeps running even with no collector
            // attached. Every event is replayed: the first pipeline to subscribe starts the source,
            // and a pipeline that subscribes after it has emitted would lose those devices.
            sharedSources.add(FlowKt.shareIn(loggedSource, discoverer.scope,
                SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE), Integer.MAX_VALUE));
        }
        // Holds one flow per pipeline; merging them below runs all three concurrently.
        List<Flow<?>> pipelines = new ArrayList<>();
        Flow[] startedFlows = new Flow[sharedSources.size()];
        for (int i = 0; i < startedFlows.length; i++) {
            startedFlows[i] = StartedDiscoveryFlowKt.startedOnly(sharedSources.get(i));
        }
        // allStarted combines each source's started signals, and take(1) keeps only its first
        // emission, so onStarted fires at most once per discover call.
        pipelines.add(FlowKt.onEach(FlowKt.take(CombinedStartedFlowKt.allStarted(startedFlows), 1),
            new StartedNotifier(discoverer, null)));
        // Devices come from the merge of all shared sources, so a printer reported by two sources
        // arrives twice before filterUnique sees it.
        Flow<DiscoveryState.DiscoveredDevice> devices = DiscoveryInstanceFlowKt.discoveredDevicesOnly(FlowKt.merge(sharedSources));
        // Each device reaches the listener only once per run.
        Flow<DiscoveryState.DiscoveredDevice> distinctDevices = DiscoveryTransformFlowKt.withEmissionDelay(
            UniqueDiscoveryFlowKt.filterUnique(discoverer, devices));
        // Up to 3 device lookups run at once, each as the cold flow that DiscoveriesFlowMapper
        // builds; results arrive in the order they finish, not the order they came in.
        Flow<DiscoveryState.DiscoveredDevice> discoveries = FlowKt.flatMapMerge(distinctDevices, 3,
            new DiscoveriesFlowMapper(discoverer, null));
        pipelines.add(FlowKt.onEach(discoveries, (device, c) -> DiscoveryNotifierKt.discoveryNotify(discoverer, device, c)));
        // Errors are read through a further collection of the same shared sources; the raw cast
        // lets ErrorFilterFlow take the flow, and its items are cast back to DiscoveryState.Error.
        Flow<Object> sourceErrors = new ErrorFilterFlow((Flow) FlowKt.merge(sharedSources));
        pipelines.add(FlowKt.onEach(sourceErrors, (error, c) -> new NotifyErrorsCoroutine(discoverer).invoke((DiscoveryState.Error) error, c)));
        Flow<?> merged = NotifyCompletionCoroutineKt.catchFailure(FlowKt.merge((List) pipelines), discoverer);
        Object result = FlowKt.collect(merged, continuation);
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }

    @Override
    public final Object stopDiscovery(Continuation<? super Unit> continuation) {
        // Clears the flag first and then waits on stopping; if stopping already holds false, first
        // returns at once.
        discovering.setValue(Boolean.FALSE);
        StopDiscoveryPredicate predicate = new StopDiscoveryPredicate(null);
        // suspends until the stopping flag turns false
        Object result = FlowKt.first(stopping, predicate, (Continuation) continuation);
        return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
    }

    @Override
    public final void startDiscovery() {
        // Only sets the flag and returns without waiting for discovery to begin.
        discovering.setValue(Boolean.TRUE);
    }

    /**
     * Read once per discover call; each returned flow is shared and collected by all three
     * pipelines.
     */
    public abstract List<Flow<DiscoveryState>> getDiscoverySources();

    public final AppLog.Logger getLogger() {
        AppLog.Logger logger2 = AppLog.logger;
        // The tag is "AdvDiscoverer" followed by the manufacturer's string form and is set again
        // on every call; tag's return value is ignored and the same logger reference is returned.
        logger2.tag("AdvDiscoverer" + this.manufacturer);
        return logger2;
    }

    /**
     * Suspending lookup for one device, implemented by the subclass; RetrieveDeviceInfoCoroutine
     * receives this discoverer together with each unique device.
     */
    public abstract Object retrieveDeviceInfo(Device device, Continuation<? super DiscoveryResult> continuation);
}

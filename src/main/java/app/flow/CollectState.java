/*
 * Holds the suspended state of SharedFlowImpl's collect between resumptions: the owner, collector,
 * job and slot it works with, the last resumed value and the label.
 */
package app.flow;

import app.concurrent.Job;
import app.coroutine.Continuation2;
import app.intrinsics.CoroutineSingletons;
import coroutines.internal.ContinuationImpl;
import coroutines.internal.DebugMetadata;

@DebugMetadata(c = "kotlinx.coroutines.flow.SharedFlowImpl", f = "SharedFlow.kt", l = {372, 379, 382}, m = "collect$suspendImpl")
public final class CollectState<T> extends ContinuationImpl {

    public SharedFlowImpl owner;

    public FlowCollector collector;

    public Job context;
    public Object value;
    public int label;

    public final SharedFlowImpl<T> flow;

    public ReplayCounter slot;

    public CollectState(SharedFlowImpl<T> sharedFlowImpl, Continuation2<? super CollectState> continuation2) {
        super((Continuation2) continuation2);
        this.flow = sharedFlowImpl;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Setting the sign bit of label tells collectImpl that it is being resumed with this state
        // rather than called afresh.
        this.label |= Integer.MIN_VALUE;
        SharedFlowImpl.collectImpl(this.flow, null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}

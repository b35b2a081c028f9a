/*
 * A collector slot for a shared flow, holding its index into the flow and its waiting subscriber;
 * an index of -1 marks the slot as free.
 */
package app.flow;

import app.concurrent.CancellableContinuationImpl;
import app.coroutine.Continuation2;
import app.flow.internal.AbstractSharedFlow;
import app.flow.internal.AbstractSharedFlowSlot;

public final class ReplayCounter extends AbstractSharedFlowSlot<SharedFlowImpl<?>> {

    public long replayIndex = -1;

    public CancellableContinuationImpl subscriber;

    @Override
    public final boolean allocateLocked(AbstractSharedFlow flow) {
        SharedFlowImpl sharedFlowImpl = (SharedFlowImpl) flow;
        if (this.replayIndex >= 0) {
            return false;
        }
        long index = sharedFlowImpl.replayIndex;
        // The flow's minimum collector index is lowered to the new one; with replayIndex 5 and
        // minCollectorIndex 7, it becomes 5.
        if (index < sharedFlowImpl.minCollectorIndex) {
            sharedFlowImpl.minCollectorIndex = index;
        }
        this.replayIndex = index;
        return true;
    }

    @Override
    public final Continuation2[] freeLocked(AbstractSharedFlow flow) {
        SharedFlowImpl sharedFlowImpl = (SharedFlowImpl) flow;
        long index = this.replayIndex;
        this.replayIndex = -1;
        this.subscriber = null;
        // The old index is handed to takeResumeContinuations, and its continuations are returned
        // to the caller.
        return sharedFlowImpl.takeResumeContinuations(index);
    }
}

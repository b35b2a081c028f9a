/*
 * A state flow collector slot whose state is null when free and BtUtils.ALLOCATED once taken,
 * changed only through an atomic field updater.
 */
package app.flow;

import app.coroutine.Continuation2;
import app.flow.internal.AbstractSharedFlow;
import app.flow.internal.AbstractSharedFlowSlot;
import app.util.BtUtils;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class StateFlowSlot extends AbstractSharedFlowSlot<StateFlowImpl<?>> {
    public static final AtomicReferenceFieldUpdater STATE_UPDATER =
        AtomicReferenceFieldUpdater.newUpdater(StateFlowSlot.class, Object.class, "_state");

    private volatile Object _state;

    @Override
    public final boolean allocateLocked(AbstractSharedFlow flow) {
        if (STATE_UPDATER.get(this) != null) {
            return false;
        } else {
            STATE_UPDATER.set(this, BtUtils.ALLOCATED);
            return true;
        }
    }

    @Override
    public final Continuation2[] freeLocked(AbstractSharedFlow flow) {
        // Freeing clears the state and never has continuations to resume.
        STATE_UPDATER.set(this, null);
        return BtUtils.NO_CONTINUATIONS;
    }
}

package wakelock;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Something that needs the device kept awake at times; WakeLockService holds one partial wake
 * lock per requirement while its state flow is true.
 */
public interface WakeLockRequirement {

    /**
     * Names the wake lock ("tm:" plus this tag).
     */
    String getTag();

    /**
     * True while the wake lock must be held.
     */
    StateFlow<Boolean> getTriggering();
}

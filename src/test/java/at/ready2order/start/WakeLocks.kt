/*
 * Shadows PowerManager so that each newWakeLock call still builds Robolectric's lock and also
 * records it; StartStage's mode line lists the ones held.
 */
package at.ready2order.start

import android.os.PowerManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPowerManager

/** Keeps every wake lock the app makes, by tag. */
@Implements(PowerManager::class)
class WakeLocks : ShadowPowerManager() {
    @Implementation
    override fun newWakeLock(level: Int, tag: String): PowerManager.WakeLock =
        super.newWakeLock(level, tag).also { made[tag] = it }

    /**
     * A reused tag replaces the earlier lock.
     */
    companion object { val made = mutableMapOf<String, PowerManager.WakeLock>() }
}

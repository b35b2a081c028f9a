/*
 * Holds one partial wake lock per injected requirement, tagged "tm:" plus the requirement's tag,
 * and keeps it in step with that requirement's triggering flow. Collection starts in the
 * constructor on an IO scope: the lock is acquired on true and released on false. An empty set
 * creates no locks.
 */
package at.ready2order.system

import android.annotation.SuppressLint
import android.content.Context
import android.os.PowerManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.AppLog
import wakelock.WakeLockRequirement

/**
 * acquire() is called without a timeout, so a lock stays held until its flow emits false.
 */
@SuppressLint("WakelockTimeout")
@Singleton
class WakeLockService @Inject constructor(val applicationContext: Context, requiringWakeLock: Set<WakeLockRequirement>) {

    val scope = CoroutineScope(Dispatchers.IO)

    init {
        requiringWakeLock.forEach { requiringWakeLockAction ->
            val wakeLockTag = "tm:${requiringWakeLockAction.tag}"
            val wakeLock = (applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag)

            val stateFlow = requiringWakeLockAction.triggering

            stateFlow.onEach { required ->
                AppLog.tag("WakeLockService")
                AppLog.debug("%s: wake lock required=%s (held=%s)", wakeLockTag, required, wakeLock.isHeld)
                // The isHeld checks turn repeated equal values into no-ops; wake locks are
                // reference counted by default, so a second acquire would otherwise need a second
                // release.
                if (required && !wakeLock.isHeld) {
                    wakeLock.acquire()
                } else if (!required && wakeLock.isHeld) {
                    wakeLock.release()
                }
            }.launchIn(scope)
        }
    }
}

package app.utils.di

import kotlinx.coroutines.sync.Mutex
import logging.AppLog

/**
 * A coroutine mutex with a name for the log. The owner passed to lock and unlock only describes
 * the holder in the log, so two holders with the same description wait for each other instead of
 * failing.
 */
class NamedMutex(private val name: String, private val mutex: Mutex = Mutex()) : Mutex by mutex {

    override suspend fun lock(owner: Any?) {
        AppLog.tag(name)
        AppLog.verbose("Waiting for lock: %s", owner)
        mutex.lock(null)
        AppLog.tag(name)
        AppLog.verbose("Locked: %s", owner)
    }

    override fun tryLock(owner: Any?): Boolean = mutex.tryLock(null)

    override fun unlock(owner: Any?) {
        mutex.unlock(null)
        AppLog.tag(name)
        AppLog.verbose("Unlocked: %s", owner)
    }
}

package at.ready2order.logging.repo

import dao.LogDao
import javax.inject.Inject

/**
 * Holds the injected LogDao; callers reach log data through the exposed logDao property.
 */
class LogRepository @Inject constructor(val logDao: LogDao)

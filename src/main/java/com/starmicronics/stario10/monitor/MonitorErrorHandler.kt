/*
 * Base callback for monitoring errors; onError does nothing unless overridden.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.StarIO10Exception

abstract class MonitorErrorHandler {
    open fun onError(e: StarIO10Exception) {}
}

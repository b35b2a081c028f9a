package at.ready2order.logging

import logging.AppLog
import finalizers.FinalizerClasses
import java.lang.Thread.UncaughtExceptionHandler

class R2OUncaughtExceptionHandler(
	private val previousHandler: UncaughtExceptionHandler?,
) : UncaughtExceptionHandler {
	inner class UncaughtException(actualError: Throwable) : Exception(actualError)

	override fun uncaughtException(thread: Thread, error: Throwable) {
		// Exceptions thrown from finalizers during GC are only logged and not passed on
		// to the previous handler.
		if (error.stackTrace.any { it.methodName == "finalize" && it.className in FinalizerClasses }) {
			AppLog.error("Uncaught exception in thread " + thread.name, error)
		} else {
			// The wrapper marks the logged error as uncaught while keeping the real error as its
			// cause.
			AppLog.error("Uncaught exception in thread " + thread.name + ".", UncaughtException(error))
			// With no previous handler the error is only logged.
			previousHandler?.uncaughtException(thread, error)
		}
	}
}

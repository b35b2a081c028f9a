/*
 * Every entry point ends in Timber. The static functions forward to one shared Logger. Its short
 * and long message methods all funnel into write, which calls Timber.log with the priority. e(t)
 * and exception(t) call Timber.e(t) directly. Lines reach no output until plant has added at least
 * one Tree.
 */
package logging

import timber.log.Timber

/**
 * The app's one logging facade over Timber. A tag set through tag() or setTag() applies to the
 * next line logged on the same thread, as with Timber.tag(). A Throwable passed as the first
 * argument after the message is logged as the line's error; the rest fill the message's %s slots.
 */
object AppLog {

    /**
     * Open, but with an internal constructor, so code outside this module can't create or subclass
     * a Logger and uses the shared one.
     */
    open class Logger internal constructor() {
        /**
         * Returns the same Logger, so the tag can be chained straight into the line it applies to.
         */
        fun tag(tag: String): Logger = apply { Timber.tag(tag) }
        fun setTag(tag: String): Logger = tag(tag)

        fun v(message: String, vararg args: Any?) = verbose(message, *args)
        fun d(message: String, vararg args: Any?) = debug(message, *args)
        fun i(message: String, vararg args: Any?) = info(message, *args)
        fun w(message: String, vararg args: Any?) = warn(message, *args)
        fun e(message: String, vararg args: Any?) = error(message, *args)
        /**
         * Logs t at ERROR with no message, bypassing write.
         */
        fun e(t: Throwable) = Timber.e(t)

        fun verbose(message: String, vararg args: Any?) = write(android.util.Log.VERBOSE, message, args)
        fun debug(message: String, vararg args: Any?) = write(android.util.Log.DEBUG, message, args)
        fun log(message: String, vararg args: Any?) = debug(message, *args)
        fun info(message: String, vararg args: Any?) = write(android.util.Log.INFO, message, args)
        fun warn(message: String, vararg args: Any?) = write(android.util.Log.WARN, message, args)
        fun warning(message: String, vararg args: Any?) = warn(message, *args)
        fun error(message: String, vararg args: Any?) = write(android.util.Log.ERROR, message, args)
        fun exception(message: String, vararg args: Any?) = error(message, *args)
        fun exception(t: Throwable) = Timber.e(t)

        /**
         * Example: error("Failed %s", ex, "x") finds ex first and logs it as the error with args
         * ["x"]. A Throwable in any later position stays an ordinary format argument. With no
         * args, t is null and the message is logged alone.
         */
        private fun write(priority: Int, message: String, args: Array<out Any?>) {
            val t = args.firstOrNull() as? Throwable
            val rest = if (t != null) args.drop(1).toTypedArray() else args
            Timber.log(priority, t, message, *rest)
        }
    }

    /**
     * The one shared Logger; instance and root refer to this same object.
     */
    @JvmField val logger = Logger()
    @JvmField val instance = logger
    @JvmField val root = logger

    /**
     * Plants trees straight into Timber; AppLog keeps none of its own.
     */
    @JvmStatic fun plant(vararg trees: Timber.Tree) = Timber.plant(*trees)

    /**
     * Returns the shared Logger, so a Java caller can chain a log call onto the tag.
     */
    @JvmStatic fun tag(tag: String) = logger.tag(tag)
    @JvmStatic fun setTag(tag: String) = logger.setTag(tag)
    @JvmStatic fun v(message: String, vararg args: Any?) = logger.verbose(message, *args)
    @JvmStatic fun d(message: String, vararg args: Any?) = logger.debug(message, *args)
    @JvmStatic fun i(message: String, vararg args: Any?) = logger.info(message, *args)
    @JvmStatic fun w(message: String, vararg args: Any?) = logger.warn(message, *args)
    @JvmStatic fun e(message: String, vararg args: Any?) = logger.error(message, *args)
    @JvmStatic fun verbose(message: String, vararg args: Any?) = logger.verbose(message, *args)
    @JvmStatic fun debug(message: String, vararg args: Any?) = logger.debug(message, *args)
    @JvmStatic fun log(message: String, vararg args: Any?) = logger.debug(message, *args)
    @JvmStatic fun info(message: String, vararg args: Any?) = logger.info(message, *args)
    @JvmStatic fun warn(message: String, vararg args: Any?) = logger.warn(message, *args)
    @JvmStatic fun warning(message: String, vararg args: Any?) = logger.warn(message, *args)
    @JvmStatic fun error(message: String, vararg args: Any?) = logger.error(message, *args)
    @JvmStatic fun exception(message: String, vararg args: Any?) = logger.error(message, *args)
    @JvmStatic fun exception(t: Throwable) = logger.exception(t)
}

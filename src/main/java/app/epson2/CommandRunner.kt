/*
 * Runs an EpsonCommand over a CommandTransport and logs its name, its parsed response and how long
 * it took. execute returns the unparsed result of transport.send. prettyName builds a readable
 * class name once per Class and keeps it in nameCache.
 */
package app.epson2

import logging.AppLog
import app.transport.CommandTransport
import java.util.concurrent.ConcurrentHashMap
import java.util.function.Function

object CommandRunner {
    val nameCache: ConcurrentHashMap<Class<*>, String> = ConcurrentHashMap()

    suspend fun <T> execute(transport: CommandTransport, command: EpsonCommand<T>): T {
        var commandName = prettyName(command)
        val startTime = System.currentTimeMillis()
        AppLog.logger.setTag("EpsonCommunicator")
        AppLog.logger.info("Executing command %s", prettyName(command))
        val bytes = command.bytes()
        val parser = command.parser()
        val response = transport.send(bytes, parser)

        // The tag is set again because AppLog.logger's tag is shared state that other code may
        // change while send runs.
        AppLog.logger.setTag("EpsonCommunicator")
        AppLog.logger.info(
            "%s response (using %s): %s",
            prettyName(command),
            prettyName(command.parser()),
            command.parser().parse(response)
        )

        // Timing starts before serialization, so the figure includes the send and the response
        // logging above.
        val elapsedTime = (System.currentTimeMillis() - startTime)
        AppLog.logger.setTag("EpsonMetrics")
        AppLog.logger.info("%s took %s milliseconds", commandName, elapsedTime)

        return response
    }

    @Suppress("UNCHECKED_CAST")
    fun prettyName(obj: Any): String {
        // A class Foo nested in Outer gives "Outer.Foo" and a top-level Bar gives "Bar". A blank
        // simple name becomes "<anonymous>", after any enclosing-class prefix.
        return nameCache.computeIfAbsent(obj.javaClass, DelegatingFunction({ any: Any? ->
            val clazz = any as Class<*>
            val builder = StringBuilder()
            val cls = clazz.enclosingClass
            cls?.let {
                val simpleName = cls.simpleName
                builder.append(simpleName)
                builder.append('.')
            }
            if (clazz.simpleName.isBlank()) {
                builder.append("<anonymous>")
            } else {
                builder.append(
                    clazz.simpleName
                )
            }
            builder.toString()
        }, 0) as Function<Class<*>, String>) as String
    }
}

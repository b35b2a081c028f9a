/*
 * Timber tree printing each log to stdout as tag, tab and message, plus any throwable's message.
 */
package at.ready2order.logging.tree

import timber.log.Timber

class ConsoleLogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        println("$tag:\t$message")

        if (t != null) {
            println("Error: " + t.message)
        }
    }
}

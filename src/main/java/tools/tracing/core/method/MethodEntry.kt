package tools.tracing.core.method

import tools.tracing.core.method.output.TraceLog

/** The entry line of a traced method: its name and the parameters it was called with. */
class MethodEntry(private val tag: String, private val name: String) {
    private val params = mutableListOf<String>()

    /**
     * Values go through string templates, so null shows as "null"; call order is log order.
     */
    fun param(name: String, value: Any?): MethodEntry = apply { params += "$name=$value" }

    /**
     * Gives e.g. load[id=3, force=true] after the entry arrow.
     */
    fun log() = TraceLog.log(tag, "\u21e2 $name[${params.joinToString(", ")}]")
}

/*
 * Declares an abstract visitor over a result type `R`. Beyond the callbacks it inherits from
 * `i_2`, each subclass must report a set of field names and a collection of fragments, and must
 * accept an operation to visit. The companion provides one shared instance for callers that need a
 * visitor but want nothing recorded.
 */
package app.tagfilter

import h6.m_2
import h6.q_2
import j6.i_2
import m6.d

abstract class ResponseVisitor<R> : i_2<R> {
    init {
        // Instances are created but not kept.
        d4.d(1)
        LinkedHashSet<Any>()
    }

    abstract fun getFieldNames(): Set<String>

    abstract fun getFragments(): Collection<d>

    abstract fun visitOperation(operation: m_2<*, *, *>)

    /**
     * A [ResponseVisitor] that ignores every callback and reports no field names or fragments.
     */
    companion object {
        // `EMPTY` is a single object, so every caller shares this instance; its overrides never
        // touch any state.
        val EMPTY: ResponseVisitor<Any> = object : ResponseVisitor<Any>() {
            override fun a(field: q_2, variables: m_2.b_2) {}

            override fun b(array: List<*>) {}

            override fun c(o: Any?) {}

            override fun d(objectField: q_2, o: Any?) {}

            override fun e(i: Int) {}

            override fun f() {}

            override fun g(objectField: q_2, o: Any?) {}

            override fun h(field: q_2, variables: m_2.b_2) {}

            override fun i() {}


            override fun getFieldNames(): Set<String> = setOf()

            override fun getFragments(): Collection<d> = emptyList()

            override fun visitOperation(operation: m_2<*, *, *>) {}
        }
    }
}

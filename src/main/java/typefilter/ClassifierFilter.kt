package typefilter

import types.r1_2

import wb.u0_2
import wb.v0_2

/**
 * Matches types whose classifier is a [u0_2] or a [v0_2].
 */
object ClassifierFilter : (r1_2) -> Boolean {
    override fun invoke(type: r1_2): Boolean {
        val classifier = type.M0().p()
        // A null classifier never matches; either classifier kind is enough on its own.
        return classifier != null && (classifier is u0_2 || classifier is v0_2)
    }
}

package typefilter

import types.r1_2

import wb.u0_2
import wb.v0_2

/**
 * Matches types whose classifier is a [v0_2] contained in a [u0_2].
 */
object TypeAliasFilter : (r1_2) -> Boolean {
    override fun invoke(type: r1_2): Boolean {
        val classifier = type.M0().p()
        // A null classifier never matches; a v0_2 matches only when its b_5() is a u0_2.
        return classifier != null && classifier is v0_2 && classifier.b_5() is u0_2
    }
}

/*
 * Swaps the arguments of compareTo, so larger values sort first; reversed() returns NaturalOrder.
 */
package util.order

object ReverseOrder : Comparator<kotlin.Comparable<kotlin.Any>> {
    override fun compare(a: kotlin.Comparable<kotlin.Any>, b: kotlin.Comparable<kotlin.Any>) = b.compareTo(a)
    override fun reversed() = NaturalOrder
}

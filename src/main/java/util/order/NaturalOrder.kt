/*
 * Compares values by their own compareTo; reversed() gives ReverseOrder, which reverses back here.
 */
package util.order

object NaturalOrder : Comparator<kotlin.Comparable<kotlin.Any>> {
    override fun compare(a: kotlin.Comparable<kotlin.Any>, b: kotlin.Comparable<kotlin.Any>) = a.compareTo(b)
    override fun reversed() = ReverseOrder
}

/*
 * Pairs a lower and upper bound with value equality, hashing and a readable string.
 */
package app.types

class ApproximationBounds<T>(
    val lower: T,
    val upper: T,
) {
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is ApproximationBounds<*>) return false

        if (lower != other.lower) return false
        if (upper != other.upper) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lower?.hashCode() ?: 0
        // Null bounds hash as 0, so bound hashes 1 and 2 give 31*1+2 = 33, matching equals.
        result = 31 * result + (upper?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ApproximationBounds(lower=$lower, upper=$upper)"
}

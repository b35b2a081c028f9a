package strings

/** Strings from the app's resources that non-UI classes need. */
interface StringResProvider {
    fun getDevCodeKey(): String
}

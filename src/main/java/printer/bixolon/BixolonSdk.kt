package printer.bixolon

/**
 * The Bixolon SDK wants one POSPrinter created per process before it is used; callers create it
 * under this object's class lock and set [initialized].
 */
object BixolonSdk {
    /**
     * Not volatile, so read it under the same lock that sets it.
     */
    var initialized = false
}

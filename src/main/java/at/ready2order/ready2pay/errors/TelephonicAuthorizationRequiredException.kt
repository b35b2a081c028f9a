/*
 * Fixed failure with error code -40, a constant message and no cause.
 */
package at.ready2order.ready2pay.errors

class TelephonicAuthorizationRequiredException : TransactionException(-40, "Authorization is required")

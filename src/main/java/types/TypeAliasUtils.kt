/*
 * True when unwrap() yields an ErrorType.
 */
package types

fun IntersectionType.isErrorType(): Boolean = unwrap() is ErrorType

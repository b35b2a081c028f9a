/*
 * Predicate object that is true exactly when a type's constructor is a CapturedTypeConstructor.
 */
package app.types

import capture.CapturedTypeConstructor
import types.UnwrappedType

object CapturedTypeCheck : (UnwrappedType) -> Boolean {
    override fun invoke(type: UnwrappedType): Boolean =
        type.typeConstructor() is CapturedTypeConstructor
}

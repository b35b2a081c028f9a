/*
 * Maps each captured type constructor to the projection it captured, and every other constructor
 * to null.
 */
package app.types

import capture.CapturedTypeConstructor
import types.SimpleTypeProjection
import types.TypeConstructor
import types.TypeProjection
import types.TypeSubstitution
import types.Variance

class CapturedTypeSubstitutor : TypeSubstitution() {
    override fun get(key: TypeConstructor): TypeProjection? {
        if (key !is CapturedTypeConstructor) {
            return null
        }
        // Star projections are rebuilt as out-variance projections over their own type instead of
        // being returned as they are.
        if (key.projection().isStarProjection()) {
            return SimpleTypeProjection(
                key.projection().type,
                Variance.OUT_VARIANCE
            )
        }
        return key.projection()
    }
}

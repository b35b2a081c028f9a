/*
 * Holds one type parameter together with its in and out projections as intersection types.
 */
package app.types

import descriptors.TypeParameterDescriptor
import types.IntersectionType

class TypeParameterProjection(
    val typeParameter: TypeParameterDescriptor,
    val inProjection: IntersectionType,
    val outProjection: IntersectionType,
)

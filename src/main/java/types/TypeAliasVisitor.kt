package types

import descriptors.TypeAliasDescriptor
import descriptors.TypeAliasExpansion
import parameters.TypeParameterDescriptor

/**
 * Receives callbacks while type aliases are being expanded.
 */
interface TypeAliasVisitor {
    /**
     * Called for each type alias met during expansion, before its arguments are substituted.
     */
    fun visitTypeAlias(typeAlias: TypeAliasDescriptor)

    fun visitTypeParameter(typeParameter: TypeParameterDescriptor)

    /**
     * @param typeAlias Type alias descriptor that is being expanded.
     * @param substitutedArgument The argument substituted in the expansion.
     */
    fun visitSubstitutedArgument(typeAlias: TypeAliasDescriptor, substitutedArgument: TypeProjection)

    /**
     * Receives both the expanded form and the abbreviated form, together with the expansion that
     * produced them.
     */
    fun visitExpandedType(
        declaration: DeclarationDescriptor,
        expandedType: IntersectionType,
        abbreviatedType: IntersectionType,
        expansion: TypeAliasExpansion
    )

    /**
     * Implementation that ignores every callback.
     */
    object NoOpTypeAliasVisitor : TypeAliasVisitor {
        // Every callback returns Unit, so passing this object means expansion runs with no side
        // effects.
        override fun visitTypeAlias(typeAlias: TypeAliasDescriptor) = Unit
        override fun visitTypeParameter(typeParameter: TypeParameterDescriptor) = Unit
        override fun visitSubstitutedArgument(typeAlias: TypeAliasDescriptor, substitutedArgument: TypeProjection) = Unit
        override fun visitExpandedType(
            declaration: DeclarationDescriptor,
            expandedType: IntersectionType,
            abbreviatedType: IntersectionType,
            expansion: TypeAliasExpansion
        ) = Unit
    }
}

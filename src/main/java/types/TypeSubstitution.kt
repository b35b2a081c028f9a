/*
 * Backs a substitution with two parallel arrays, parameters and arguments, both indexed by each
 * parameter's own index.
 */
package types

import descriptors.TypeParameter

/** Substitutes each type parameter with the argument found at the parameter's index. */
class TypeSubstitution(
    val parameters: Array<TypeParameter>,
    val arguments: Array<TypeArgument>,
    val approximate: Boolean
) : BaseTypeSubstitution() {
    override fun isEmpty(): Boolean = arguments.isEmpty()

    override fun get(key: IntersectionType): TypeArgument? {
        val parameter: TypeParameter = key.typeConstructor.classifier as? TypeParameter ?: return null
        val index = parameter.index
        // The slot must also hold the same type constructor; an index past the parameters, such as
        // 5 with four parameters, gives null.
        return if (index < parameters.size && parameters[index].typeConstructor == parameter.typeConstructor) arguments[index] else null
    }

    override fun isApproximate(): Boolean = approximate
}

/*
 * Resolves the built-in Unit type from KotlinBuiltIns for ReturnTypeChecker.UnitReturnChecker.
 */
package returntype

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType

object UnitTypeLookup : (KotlinBuiltIns) -> KotlinType {
    override fun invoke(module: KotlinBuiltIns): SimpleType = module.unitType
}

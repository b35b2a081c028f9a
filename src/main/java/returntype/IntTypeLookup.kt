/*
 * Resolves the built-in Int type from KotlinBuiltIns; ReturnTypeChecker.IntReturnChecker compares
 * function return types against it.
 */
package returntype

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType

object IntTypeLookup : (KotlinBuiltIns) -> KotlinType {
    override fun invoke(module: KotlinBuiltIns): SimpleType = module.getPrimitiveKotlinType(PrimitiveType.INT)
}

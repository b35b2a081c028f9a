/*
 * Resolves the Kotlin built-in Boolean type from a KotlinBuiltIns instance;
 * ReturnTypeChecker.BooleanReturnChecker uses it as its expected return type.
 */
package returntype

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType

object BooleanTypeLookup : (KotlinBuiltIns) -> KotlinType {
    override fun invoke(module: KotlinBuiltIns): SimpleType = module.getPrimitiveKotlinType(PrimitiveType.BOOLEAN)
}

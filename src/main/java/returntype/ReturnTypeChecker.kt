package returntype

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.builtIns
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.util.Check

/**
 * Checker that verifies the return type of a function
 */
abstract class ReturnTypeChecker(
    typeName: String,
    val returnTypeLookup: (KotlinBuiltIns) -> KotlinType
) : Check {

    /**
     * Reads as, for example, "must return Int" for IntReturnChecker.
     */
    override val description: String = "must return $typeName"

    override fun check(functionDescriptor: FunctionDescriptor): Boolean {
        // Built-ins come from the checked function's own module, so the expected type comes from
        // the same set of built-ins as its return type.
        val moduleDescriptor = functionDescriptor.builtIns
        val expectedReturnType = returnTypeLookup.invoke(moduleDescriptor)
        // Exact equality; any other return type fails the check.
        return functionDescriptor.returnType == expectedReturnType
    }

    /**
     * Checker for functions that must return Int
     */
    object IntReturnChecker : ReturnTypeChecker("Int", IntTypeLookup)

    /**
     * Checker for functions that must return Boolean
     */
    object BooleanReturnChecker : ReturnTypeChecker("Boolean", BooleanTypeLookup)

    /**
     * Checker for functions that must return Unit
     */
    object UnitReturnChecker : ReturnTypeChecker("Unit", UnitTypeLookup)
}

/*
 * Maps Kotlin reflection objects to their Java counterparts, returning null when the object is not
 * backed by the internal implementation or its member is of another kind.
 */
package reflect

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.jvm.internal.KTypeBase
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import kotlin.reflect.computeJavaType
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.asKFunctionImpl
import kotlin.reflect.jvm.internal.asKPropertyImpl

public fun <T> KFunction<T>.toJavaConstructor(): Constructor<T>? =
    asKFunctionImpl()?.caller?.member as? Constructor<T>

public fun KProperty<*>.toJavaField(): Field? =
    asKPropertyImpl()?.javaField

public fun KProperty<*>.javaGetter(): Method? =
    getter.toJavaMethod()

public fun KFunction<*>.toJavaMethod(): Method? =
    asKFunctionImpl()?.caller?.member as? Method

/**
 * Tries the two internal type classes in order and computes the Java type only when neither
 * supplies one.
 */
public fun KType.toJavaType(): Type {
    (this as? KTypeImpl)?.javaType?.let { return it }
    (this as? KTypeBase)?.javaType?.let { return it }
    return computeJavaType(false)
}

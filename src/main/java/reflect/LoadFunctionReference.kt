/*
 * Singleton function reference for MetadataDeserializer.loadFunction, usable as a two-argument
 * function. Its name, owner and JVM signature let reflection identify the target, and invoke calls
 * loadFunction on the first argument with the second.
 */
package reflect

import id.MetadataDeserializer
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import org.jetbrains.kotlin.descriptors.SimpleFunctionDescriptor
import org.jetbrains.kotlin.metadata.ProtoBuf

/**
 * Arity 2 counts the receiving deserializer plus the function proto, while the signature lists
 * only the proto parameter.
 */
object LoadFunctionReference : FunctionReference(
    /* arity = */ 2
), Function2<MetadataDeserializer, ProtoBuf.Function, SimpleFunctionDescriptor> {
    override val name: String
        get() = "loadFunction"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(MetadataDeserializer::class.java)

    override fun getSignature(): String =
        "loadFunction" +
                "(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)" +
                "Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override fun invoke(
        p1: MetadataDeserializer,
        p2: ProtoBuf.Function,
    ): SimpleFunctionDescriptor =
        p1.loadFunction(p2)
}

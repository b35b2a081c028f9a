/*
 * Assigns integer IDs to classes, keyed by qualified name and counting up from 0; subclasses
 * decide how getOrPut inserts into the map.
 */
package returntype

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

/**
 * Registry for assigning stable IDs to classes
 */
abstract class ClassIdRegistry<K : Any, V : Any> {
    val classIds = ConcurrentHashMap<String, Int>()
    val nextId = AtomicInteger(0)

    fun <T : K> getClassId(kClass: KClass<T>): Int {
        // Anonymous and local classes have no qualified name, so the !! throws for them.
        return getOrPut(classIds, kClass.qualifiedName!!) { nextId.getAndIncrement() }
    }

    abstract fun getOrPut(
        map: ConcurrentHashMap<String, Int>,
        key: String,
        defaultValue: (String) -> Int
    ): Int
}

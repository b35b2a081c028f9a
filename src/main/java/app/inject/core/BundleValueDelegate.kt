/*
 * Property delegate that reads and writes one typed value under a fixed key in the AppStore that
 * owns the property; the property name is not used.
 */
package app.inject.core

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

internal class BundleValueDelegate<T : Any>(
    private val type: KClass<T>,
    private val key: String,
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Casting the owner fails unless it is an AppStore.
        return (thisRef as AppStore).fetch(type, key)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        (thisRef as AppStore).put(value, key)
    }
}

package delegates

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Only assign changes the value, and getValue is final, so subclasses react through the two
 * callbacks.
 */
abstract class ObservableProperty<V>(initialValue: V) : ReadOnlyProperty<Any?, V> {
    /**
     * The value of the property.
     */
    private var value = initialValue

    /**
     * oldValue is read before beforeChange runs, and the new value is stored even when it equals
     * the old one.
     */
    fun assign(thisRef: Any?, newValue: V, property: KProperty<*>) {
        val oldValue = value
        beforeChange(property)
        this.value = newValue
        afterChange(oldValue, newValue, property)
    }

    final override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    /**
     * The callback which is called before the property changes.
     *
     * @param property the property being modified.
     */
    open fun beforeChange(property: KProperty<*>) {}

    /**
     * The callback which is called after the property changes.
     *
     * @param oldValue the property value before the change.
     * @param newValue the property value after the change.
     * @param property the property being modified.
     */
    open fun afterChange(oldValue: V, newValue: V, property: KProperty<*>) {}
}

/*
 * Holds one string key and value pair, compared and hashed on both fields together, so properties
 * with equal key and value count as the same.
 */
package app.analytics

class KeyValueProperty(val key: String, val value: String) {
	override fun toString(): String = "Property(key=$key, value=$value)"

	override fun equals(other: Any?): Boolean {
		if(this === other) return true
		if(other !is KeyValueProperty) return false

		if(key != other.key) return false
		if(value != other.value) return false

		return true
	}

	override fun hashCode(): Int {
		var result = key.hashCode()
		result = 31 * result + value.hashCode()
		return result
	}
}

/*
 * Holds an event name with its parameter map, and bases equality and hashing on both, so equal
 * events match as set members and map keys.
 */
package app.analytics

// an analytics event: a [name] with its [params]
class AnalyticsEvent(val name: String, val params: Map<String, String>) {
	override fun toString(): String = "Event(name=$name, params=$params)"

	override fun equals(other: Any?): Boolean {
		if(this === other) return true
		if(other !is AnalyticsEvent) return false

		if(name != other.name) return false
		if(params != other.params) return false

		return true
	}

	override fun hashCode(): Int {
		var result = name.hashCode()
		result = 31 * result + params.hashCode()
		return result
	}
}

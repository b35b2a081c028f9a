/*
 * Wraps a function that turns a JsonReader into a value; read just applies it.
 */
package json2

class ObjectReader(val transform: (JsonReader) -> Any?) {
    fun read(reader: JsonReader): Any? = transform(reader)
}

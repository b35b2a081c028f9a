package app.viewmodel

/**
 * Starts from the given extras, empty by default, so entries can be added without touching the
 * source instance.
 */
class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {

    init {
        // Copy the entries of the initial extras into this instance.
        this.map.putAll(initialExtras.map)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: Key<T>): T? = this.map[key] as T?
}

package unnamed

abstract class Preferences {

    abstract operator fun <T> get(key: Key<T>): T?

    /** Return snapshot copy of current map. */
    fun toPreferences(): Preferences
            = MutablePreferences(asMap().toMutableMap(), true)

    /** Return mutable copy of current map. */
    fun toMutablePreferences(): MutablePreferences =
        MutablePreferences(asMap().toMutableMap(), false)

    /** Return all entries as a map. */
    abstract fun asMap(): Map<Key<*>, Any?>

    /** Preference key, parameterized with generic type. */
    class Key<T>(val name: String) {
        // Keys compare by name only, so keys with the same name but different type parameters are
        // equal.
        override fun equals(other: Any?): Boolean {
            return other is Key<*> && name == other.name
        }

        // Hashes the name alone to stay consistent with equals.
        override fun hashCode(): Int {
            return name.hashCode()
        }

        override fun toString() = name
    }

    /** A key together with its value. */
    class Pair<T>(val key: Key<T>, val value: T)

}

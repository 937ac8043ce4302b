package unnamed

/**
 * A collection of named parameters.
 */
class Parameters(
        private val map: Map<String, Entry> = emptyMap()) : Iterable<Pair<String, Parameters.Entry>> {
    /**
     * Value container that holds the parameter value along with an optional cache key.
     *
     * @property value The parameter value.
     * @property cacheKey An optional cache key.
     */
    data class Entry(
            val value: Any? = null,
            val cacheKey: String? = null)

    /** Builds a parameters object. */
    class Builder(parameters: Parameters) {
        /**
         * The map is copied, so builder edits never alter the Parameters it came from.
         */
        private val map = parameters.map.toMutableMap()

        /** Build the parameters. */
        fun build(): Parameters {
            // toMap copies again, so later builder changes can't reach Parameters already built.
            return Parameters(map.toMap())
        }
    }

    companion object {
        /** Empty parameter collection */
        @JvmField
        val EMPTY = Parameters()
    }

    /** Convert to a map of cache keys as strings. */
    fun asStringMap(): Map<String, String> {
        // With no entries this returns an empty map instead of allocating one.
        return if (isEmpty()) {
            emptyMap()
        } else {
            val cacheKeys = LinkedHashMap<String, String>()
            for ((key, entry) in map) {
                val cacheKey = entry.cacheKey
                // Entries without a cache key are left out, so the result can have fewer keys than
                // the parameters. The map's iteration order is kept.
                if (cacheKey != null) {
                    cacheKeys[key] = cacheKey
                }
            }
            cacheKeys
        }
    }

    override fun iterator(): Iterator<Pair<String, Entry>> {
        // Iterates over a new list of pairs, so the iterator cannot remove anything from the map.
        return map.map { (key, entry) -> key to entry }.iterator()
    }

    override fun toString(): String {
        return "Parameters(map=$map)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Entry is a data class, so two parameter sets are equal only if every value and cache key
        // match.
        return other is Parameters && map == other.map
    }

    override fun hashCode(): Int {
        return map.hashCode()
    }

    /** Convert to a builder */
    fun toBuilder(): Builder {
        return Builder(this)
    }

    /** Retrieve the value from the map. */
    operator fun get(key: String): Any? {
        return map[key]?.value
    }

    /** Check if empty. */
    fun isEmpty(): Boolean {
        return map.isEmpty()
    }
}

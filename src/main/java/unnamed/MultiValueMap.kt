package unnamed

/** A map that keeps a list of values for each key; [add] puts a value at the end of its key's list. */
class MultiValueMap<K, V> private constructor(private val map: MutableMap<K, MutableList<V>>) :
    MutableMap<K, MutableList<V>> by map {

    /** How the keys are kept: [REGULAR] in no particular order. */
    enum class MapType { REGULAR }

    fun add(key: K, value: V) {
        map.getOrPut(key) { mutableListOf() }.add(value)
    }

    companion object {
        @JvmStatic
        fun <K, V> create(type: MapType): MultiValueMap<K, V> = when (type) {
            MapType.REGULAR -> MultiValueMap(HashMap())
        }
    }
}

/*
 * A read-only Map extended with a single getRequired lookup by key.
 */
package unnamed

interface LookupMap<K, V> : Map<K, V> {
    fun getRequired(key: K): V
}

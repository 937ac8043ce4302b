package unnamed

/**
 * Keeps a value together with the hash code it had when stored, so a later mutation of the value can be detected.
 */
internal class ImmutableStoreValue<T>(
    val value: T,
    val hash: Int
) : vb4<T>() {

    fun checkUnmutated() {
        // A null value is hashed as the Int 0, so the stored hash must follow that rule.
        if ((value ?: 0).hashCode() != hash) {
            throw IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.")
        }
    }
}

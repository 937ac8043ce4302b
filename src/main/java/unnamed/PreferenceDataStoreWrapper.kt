/*
 * Passes every DataStore call to the delegate, except that each update's result is cast to
 * MutablePreferences and frozen before the delegate receives it.
 */
package unnamed

class PreferenceDataStoreWrapper(
    private val delegate: DataStore<Preferences>
) : DataStore<Preferences> by delegate {
    override suspend fun updateData(transform: suspend (Preferences) -> Preferences): Preferences {
        return delegate.updateData { data ->
            transform(data).apply {
                (this as MutablePreferences).freeze()
            }
        }
    }
}

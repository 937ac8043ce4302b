/*
 * Gives a Context one preferences DataStore, made on the first read and reused after that.
 * getValue reads the volatile field without locking; if it is empty, it checks again under the
 * lock before building the store from the corruption handler, the migrations and the scope, with
 * the file named by name.
 */
package unnamed

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import android.content.Context

/**
 * Implements [ReadOnlyProperty] for a single lazily created [DataStore].
 *
 * @param name [DataStore]  name
 * @param produceMigrations Produces the migrations to apply to the [DataStore]
 * @param scope [CoroutineScope] scope of [DataStore]
 */
class DataStoreDelegate(
    private val name: String,
    private val serializer: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {

    /**
     * Volatile so a store set under the lock is seen by threads that read it without locking.
     */
    @Volatile
    private var store: DataStore<Preferences>? = null
    private val lock = Any()

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        return store ?: synchronized(lock) {
            // Checked again because another thread may have made the store while this one waited,
            // so only one store is ever made.
            if (store == null) {
                // The store and its migrations get the application context, not the context it was
                // first read through.
                val applicationContext = thisRef.applicationContext
                store = PreferenceDataStoreFactory.create(
                    serializer,
                    produceMigrations(applicationContext),
                    scope
                ) {
                    applicationContext.preferencesFile(name)
                }
            }
            // Never null here: either it was already set, or it was set just above.
            store!!
        }
    }
}

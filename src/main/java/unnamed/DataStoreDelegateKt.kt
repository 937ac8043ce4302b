package unnamed

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Creates a property delegate for a preferences DataStore.
 *
 * This is delegate for Context that can be used to easily create a single instance of DataStore
 * using dataStore and bind it to your Context class.
 *
 * You can use it like this:
 *
 * val Context.myDataStore by dataStore("myfile")
 *
 * fun readExampleCounter(): Flow<Int> {
 *     return myDataStore.data.map {
 *         it[EXAMPLE_COUNTER]
 *     }
 * }
 *
 * @param name The name of the preferences.
 * @param corruptionHandler The corruptionHandler to handle errors reading data.
 * @param produceMigrations function that produces the migrations for the preferences datastore.
 * @param scope The scope in which IO operations and transform functions will execute
 */
fun dataStore(
    name: String,
    corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null,
    produceMigrations: (Context) -> List<DataMigration<Preferences>> = EmptyMigrations,
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
): ReadOnlyProperty<Context, DataStore<Preferences>> {
  // Each call without a scope builds a new one on Dispatchers.IO with a SupervisorJob, so one
  // failed child does not cancel the rest. Migrations are produced from the Context, so they can
  // depend on it.
  return DataStoreDelegate(name, corruptionHandler, produceMigrations, scope)
}

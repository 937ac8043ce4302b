/*
 * Serves as the default produceMigrations argument of dataStore, so a store created without
 * migrations runs none.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences

/**
 * Default migrations producer: returns no migrations.
 */
object EmptyMigrations : (Context) -> List<DataMigration<Preferences>> {
  override fun invoke(it: Context): List<DataMigration<Preferences>> = emptyList()
}

/*
 * Builds a Preferences DataStore: it passes the serializer, corruption handler, migrations and
 * scope to DataStoreFactory and wraps the result in PreferenceDataStore. The caller's produceFile
 * is wrapped, so a file whose extension differs from the serializer's makes check throw
 * IllegalStateException when the file is produced.
 */
package unnamed

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import java.io.File

object PreferencesStoreFactory {
    fun create(
        corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
        migrations: List<DataMigration<Preferences>>,
        scope: CoroutineScope,
        produceFile: () -> File
    ): DataStore<Preferences> {
        return PreferenceDataStore(
            DataStoreFactory.create(
                PreferencesSerializer,
                corruptionHandler,
                migrations,
                scope,
            ) {
                val file = produceFile()
                // The produced file must carry the preferences file extension
                check(file.extension == PreferencesSerializer.fileExtension) {
                    "File extension for file: $file does not match required extension for Preferences file: ${PreferencesSerializer.fileExtension}"
                }
                file
            })
    }
}

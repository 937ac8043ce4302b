package unnamed

import android.content.Context

import java.io.File

/**
 * Gets the [File] for a data store with the given [fileName] under the context's app-specific
 * files directory.
 */
fun Context.getDataStoreFile(fileName: String): File =
    File(applicationContext.filesDir, "datastore/$fileName")

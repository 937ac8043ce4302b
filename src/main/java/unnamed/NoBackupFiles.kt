package unnamed

import android.content.Context
import java.io.File

/**
 * Accessor for the app's no-backup files directory.
 */
internal object NoBackupFiles {

    /**
     * Files here are excluded from Android's automatic backup and restore.
     */
    fun getNoBackupFilesDir(context: Context): File {
        return context.noBackupFilesDir
    }
}

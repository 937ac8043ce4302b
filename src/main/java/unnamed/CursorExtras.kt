package unnamed

import android.database.Cursor
import android.os.Bundle

/**
 * Provides means of interacting with cursor extras.
 */
object CursorExtras {
    /**
     * Sets the extras for the given cursor.
     */
    @JvmStatic
    fun applyExtras(cursor: Cursor, extras: Bundle) {
        // Cursor.setExtras exists only from API 23, so older devices lack it.
        cursor.extras = extras
    }
}

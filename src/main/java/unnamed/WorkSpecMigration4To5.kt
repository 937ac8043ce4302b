package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migrates the database from version 4 to 5 by adding the content trigger delay columns
 * to the `workspec` table.
 */
class WorkSpecMigration4To5 private constructor() : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // NOT NULL columns need a default for existing rows; those rows get -1.
        db.execSQL(
                "ALTER TABLE workspec ADD COLUMN `trigger_content_update_delay` INTEGER NOT NULL DEFAULT -1"
        )

        db.execSQL(
                "ALTER TABLE workspec ADD COLUMN `trigger_max_content_delay` INTEGER NOT NULL DEFAULT -1"
        )
    }

    companion object {
        /**
         * Single shared instance, since the private constructor blocks any other.
         */
        val instance = WorkSpecMigration4To5()
    }
}

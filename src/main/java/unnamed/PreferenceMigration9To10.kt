/*
 * Room migration from schema 9 to 10: it creates the Preference key and long-value table if it is
 * absent, then runs the contact table migration and then the pin table migration.
 */
package unnamed

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class PreferenceMigration9To10(private val context: Context) :
    Migration(9, 10) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // preferences table
        db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))")
        ContactTableMigration.migrate(context, db)
        PinTableMigration.migrate(context, db)
    }
}

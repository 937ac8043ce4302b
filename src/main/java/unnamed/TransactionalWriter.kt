/*
 * Inserts one value per call through a shared SQL statement, with subclasses binding the value's
 * columns.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteProgram

abstract class TransactionalWriter<T>(database: AppDatabase) : SharedSqlStatement(database) {
    abstract fun bindStatement(statement: SupportSQLiteProgram, value: T)

    fun write(value: T) {
        val statement = acquire()
        try {
            bindStatement(
                statement = statement,
                value = value
            )
            statement.executeInsert()
        } finally {
            // Returns the statement even when binding or insert throws.
            release(statement)
        }
    }
}

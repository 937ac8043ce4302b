/*
 * Exposes an SQLiteStatement as TimedCounted. Every getTimeMillis call runs executeInsert and
 * returns its row ID, and every getCount call runs executeUpdateDelete and returns the affected
 * row count, so each call executes the statement again.
 */
package unnamed

import android.database.sqlite.SQLiteStatement

class SqliteStatementWrapper2(
        delegate: SQLiteStatement
) : SqliteStatementWrapper(delegate), TimedCounted {
    private val statement: SQLiteStatement = delegate

    override fun getTimeMillis(): Long {
        return statement.executeInsert()
    }

    override fun getCount(): Int {
        return statement.executeUpdateDelete()
    }
}

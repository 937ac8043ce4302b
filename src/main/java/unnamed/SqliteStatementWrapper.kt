/*
 * Adapts an Android SQLiteProgram to the SqlProgram interface by forwarding each bind and close
 * call to the delegate unchanged.
 */
package unnamed

import android.database.sqlite.SQLiteProgram

open class SqliteStatementWrapper(val delegate: SQLiteProgram) : SqlProgram {

    override fun bindDouble(i: Int, d: Double) {
        delegate.bindDouble(i, d)
    }

    override fun bindLong(i: Int, l: Long) {
        delegate.bindLong(i, l)
    }

    override fun bindBlob(i: Int, value: ByteArray) {
        delegate.bindBlob(i, value)
    }

    override fun bindText(i: Int, value: String) {
        // SQLiteProgram names this bind bindString.
        delegate.bindString(i, value)
    }

    override fun bindNull(i: Int) {
        delegate.bindNull(i)
    }

    override fun close() {
        delegate.close()
    }
}

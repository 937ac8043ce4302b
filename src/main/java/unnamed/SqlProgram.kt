package unnamed

import java.io.Closeable

/** A compiled SQL program whose arguments are bound by index (from 1). */
interface SqlProgram : Closeable {
    fun bindDouble(i: Int, d: Double)

    fun bindLong(i: Int, l: Long)

    fun bindBlob(i: Int, value: ByteArray)

    fun bindText(i: Int, value: String)

    fun bindNull(i: Int)
}

/** A compiled statement that inserts (giving the new row id) or updates (giving the rows changed). */
interface TimedCounted {
    fun getTimeMillis(): Long

    fun getCount(): Int
}

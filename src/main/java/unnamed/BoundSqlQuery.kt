package unnamed

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * A generic immutable SQL [SupportSQLiteQuery] that lets the caller provide their own
 * SQL query and bind arguments.
 *
 * Only the following data types can be bound
 * * null
 * * [ByteArray]
 * * [Float]
 * * [Double]
 * * [Long]
 * * [Int]
 * * [Short]
 * * [Byte]
 * * [String]
 * * [Boolean]
 *
 */
class BoundSqlQuery(
        override val sql: String,
        private val bindArgs: kotlin.Array<Any?>? = null
) : SupportSQLiteQuery {
    override val argCount: Int
        get() = bindArgs?.size ?: 0


    /**
     * Ordered args binder class that binds arguments to a query by their Kotlin types.
     */
    class ArgBinder {

        /**
         * Binds [value] at statement value [index] using one of the bind[Type] methods defined
         * by [SupportSQLiteProgram].
         */
        fun bindArgument(statement: SupportSQLiteProgram, index: Int, value: Any?) {
            when (value) {
                null -> statement.bindNull(index)
                is ByteArray -> statement.bindBlob(index, value)
                is Float -> statement.bindDouble(index, value.toDouble())
                is Double -> statement.bindDouble(index, value)
                is Long -> statement.bindLong(index, value)
                is Int -> statement.bindLong(index, value.toLong())
                is Short -> statement.bindLong(index, value.toLong())
                is Byte -> statement.bindLong(index, value.toLong())
                is String -> statement.bindString(index, value)
                is Boolean -> {
                    // Booleans are stored as integers: true binds 1, false binds 0.
                    val bindValue = if (value) 1L else 0L
                    statement.bindLong(index, bindValue)
                }
                else -> {
                    // Any other type, such as a Char or a List, is rejected rather than converted.
                    val message = "Cannot bind $value at index $index Supported types: " +
                            "Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                    throw IllegalArgumentException(message)
                }
            }
        }

        @SuppressLint("SyntheticAccessor")
        fun bindAll(statement: SupportSQLiteProgram, args: kotlin.Array<Any?>?) {
            // A null array binds nothing and leaves every placeholder unbound.
            args ?: return

            // SQL placeholders are 1-based, so array element 0 binds at index 1, element 1 at
            // index 2.
            args.forEachIndexed { index, arg ->
                bindArgument(statement, index + 1, arg)
            }
        }
    }

    companion object {
        /**
         * One shared binder serves every query, since it keeps no state of its own.
         */
        val binder = ArgBinder()
    }

    override fun bindTo(statement: SupportSQLiteProgram) {
        binder.bindAll(statement, bindArgs)
    }
}

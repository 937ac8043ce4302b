package unnamed

import java.time.LocalDateTime

/**
 * Reads the loosely typed values of the chat database (numbers arrive as Long, Integer or Double,
 * sometimes as text) into the types the chat models keep; a value that can't be read gives null.
 */
object ValueConverters {

    fun asLong(value: Any?): Long? = when (value) {
        is Number -> value.toLong()
        is String -> value.toLongOrNull()
        else -> null
    }

    fun asInt(value: Any?): Int? = asLong(value)?.toInt()

    fun asString(value: Any?): String? = value as? String

    fun toLong(value: Any?): Long? = asLong(value)
    fun toLongOrNull(value: Any?): Long? = asLong(value)
    fun parseLong(value: Any?): Long? = asLong(value)
}

/** The names the chat models give the same readers. */
typealias NumberUtils = ValueConverters
typealias NumberConversions = ValueConverters
typealias ValueParsing = ValueConverters
typealias MapValues = ValueConverters

fun Any?.asIntOrNull(): Int? = ValueConverters.asInt(this)

fun asLongOrNull(value: Any?): Long? = ValueConverters.asLong(value)

/** Server millis as a date and time in the device's zone. */
fun Long.toLocalDateTime(): LocalDateTime? = DateTimeUtils.fromEpochMillis(this)

fun Long.asLocalDateTime(): LocalDateTime? = toLocalDateTime()

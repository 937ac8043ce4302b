package unnamed

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.Date

/**
 * Calls block at most maxAttempts times, at least pollingIntervalNanos apart, and stops at the
 * first true. With maxAttempts 0 or less, block never runs and the result is false.
 */
internal fun pollUntil(maxAttempts: Int, pollingIntervalNanos: Long, block: () -> Boolean): Boolean {
    var completed = false
    // Starting one interval back makes the first attempt run immediately.
    var lastPollNanos = System.nanoTime() - pollingIntervalNanos

    var attempts = 1
    while (attempts <= maxAttempts && !completed) {
        if (System.nanoTime() - lastPollNanos >= pollingIntervalNanos) {
            completed = block.invoke()
            lastPollNanos = System.nanoTime()
            attempts++
        }
    }

    return completed
}

/**
 * Takes an [Iterable] of any [Any] elements and will transform all elements into JSON elements.
 * @receiver [Iterable] of any elemnets
 * @return [JsonArray] where each element of the Iterable has been converted into a [JsonElement]
 */
internal fun Iterable<*>.toJsonArray(): JsonElement {
    val output = JsonArray()
    for (item in this) {
        output.add(toJsonElement(item))
    }
    return output
}

/**
 * Takes a [Map] of any [Any] elements and will transform the keys and all elements into JSON keys and elements.
 * @receiver [Map] of any elemnets
 * @return [JsonObject] where the keys to each element of the [Map] has been converted into a JSON key and each value of the [Map] has been converted into a [JsonElement]
 */
internal fun Map<*, *>.toJsonObject(): JsonElement {
    val output = JsonObject()
    for ((key, value) in this) {
        // Keys are converted with toString, so a null key becomes "null".
        output.add(key.toString(), toJsonElement(value))
    }
    return output
}

/**
 * Takes an [Any] element and will transform it into a [JsonElement].
 * @param any element to convert
 * @return [JsonElement] if [any] is of a supported type or JSON primitive otherwise
 */
internal fun toJsonElement(any: Any?): JsonElement {
    // Undefined, null and JsonNull all become JsonNull. A Date becomes its epoch milliseconds.
    // Collections and maps are converted recursively, and unsupported types fall back to their
    // toString text.
    return when {
        any == Undefined -> JsonNull.INSTANCE
        any == null -> JsonNull.INSTANCE
        any == JsonNull.INSTANCE -> JsonNull.INSTANCE
        any is Boolean -> JsonPrimitive(any)
        any is Int -> JsonPrimitive(any)
        any is Long -> JsonPrimitive(any)
        any is Float -> JsonPrimitive(any)
        any is Double -> JsonPrimitive(any)
        any is String -> JsonPrimitive(any)
        any is Date -> JsonPrimitive(any.time)
        any is Iterable<*> -> any.toJsonArray()
        any is Map<*, *> -> any.toJsonObject()
        any is JsonObject -> any
        any is JsonArray -> any
        any is JsonPrimitive -> any
        else -> JsonPrimitive(any.toString())
    }
}

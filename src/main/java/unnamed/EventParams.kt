package unnamed

import org.json.JSONArray
import java.util.Locale

/**
 * The attributes sent with an analytics event (see [EventLogger]). Values are kept as the event
 * sends them: an enum as its lower-case name, a collection as a JSON array. A null value adds no
 * key. Each put returns this object, so calls can be chained.
 */
open class EventParams {

    private val attributes = LinkedHashMap<String, Any>()

    open fun put(key: String, value: Any?): EventParams = apply {
        when (value) {
            null -> Unit
            is Enum<*> -> attributes[key] = value.name.lowercase(Locale.US)
            is Collection<*> -> attributes[key] = JSONArray(value.map { if (it is Enum<*>) it.name.lowercase(Locale.US) else it })
            else -> attributes[key] = value
        }
    }

    /** The attributes in the order they were put. */
    fun asAttributes(): Map<String, Any> = LinkedHashMap(attributes)

    // Other spellings of put that callers use.
    open fun putBoolean(key: String, value: Any?): EventParams = put(key, value)
    open fun putValue(key: String, value: Any?): EventParams = put(key, value)
    fun putInt(key: String, value: Any?) = put(key, value)
    fun putLong(key: String, value: Any?) = put(key, value)
    fun putString(key: String, value: Any?) = put(key, value)
    fun putEnum(key: String, value: Any?) = put(key, value)
    fun putSet(key: String, value: Collection<*>?) = put(key, value)
    fun putNumber(key: String, value: Any?) = put(key, value)
    fun putId(key: String, value: Any?) = put(key, value)
    fun putFlag(key: String, value: Any?) = put(key, value)
    fun putObject(key: String, value: Any?) = put(key, value)
    fun putSource(key: String, value: Any?) = put(key, value)
    fun putViewName(key: String, value: Any?) = put(key, value)
    fun putList(key: String, value: Collection<*>?) = put(key, value)
    fun putCollection(key: String, value: Collection<Any?>?) = put(key, value)
    fun add(key: String, value: Any?) = put(key, value)
    fun addInt(key: String, value: Any?) = put(key, value)
    fun addLong(key: String, value: Any?) = put(key, value)
    fun addString(key: String, value: Any?) = put(key, value)
    fun addEnum(key: String, value: Any?) = put(key, value)
    fun setString(key: String, value: Any?) = put(key, value)
    fun withParam(key: String, value: Any?) = put(key, value)
    fun withString(key: String, value: Any?) = put(key, value)
    fun withEnum(key: String, value: Any?) = put(key, value)

    typealias ViewName = AnalyticsEvent.ViewName
    typealias View = AnalyticsEvent.ViewName
    typealias ViewLocation = AnalyticsEvent.ViewName
    typealias Source = AnalyticsEvent.Source
    typealias ContentType = AnalyticsEvent.ContentType
    typealias PushType = AnalyticsEvent.PushType
}

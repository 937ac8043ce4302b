package unnamed

import org.json.JSONObject

/**
 * The one place [AnalyticsTracker] sends its events to. They go on to the [LogSink] set up with
 * the application; events sent before one is set are held and passed on when it is set.
 */
class EventSink private constructor() {

    private val held = mutableListOf<JSONObject>()

    var logSink: LogSink? = null
        @Synchronized set(value) {
            field = value
            if (value != null) {
                held.forEach { value.log(it) }
                held.clear()
            }
        }

    @Synchronized
    fun send(event: JSONObject) {
        logSink?.log(event) ?: held.add(event)
    }

    companion object {
        @JvmStatic
        val instance = EventSink()
    }
}

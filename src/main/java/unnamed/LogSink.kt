package unnamed

import org.json.JSONObject

/**
 * A destination for built analytics records ([KinesisLogger] is one): [log] takes a record,
 * [flush] sends what is held.
 */
interface LogSink {
    fun log(msg: JSONObject)
    fun flush()
}

package unnamed

import com.google.gson.JsonElement
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/** Reads and writes whole JSON trees on gson's streams (gson's own Streams). */
object JsonStreams {
    @JvmStatic
    fun parse(reader: JsonReader): JsonElement = Streams.parse(reader)

    @JvmStatic
    fun write(element: JsonElement, writer: JsonWriter) = Streams.write(element, writer)
}

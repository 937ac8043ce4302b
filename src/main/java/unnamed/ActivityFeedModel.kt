/*
 * Holds one activity feed entry as read by Gson, keeping the type, timestamp and data payload in
 * raw form and converting them only when read. The type, timestamp and item properties have no
 * backing fields, so each access parses the raw values again. Because item branches on type, a
 * different typeRaw changes which payload class is built. Equality and hashing cover the six raw
 * constructor fields only.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime
import unnamed.DateTimeUtils.parseLocalDateTimeOrDefault
import com.google.gson.JsonObject

class ActivityFeedModel(
    @field:SerializedName("id") val id: Long,
    @field:SerializedName("type") val typeRaw: String,
    @field:SerializedName("title") val title: String,
    @field:SerializedName("message") val message: String,
    @field:SerializedName("timestamp") val timestampRaw: String,
    @field:SerializedName("data") val dataRaw: JsonObject?
) {

    /**
     * @return type converted from raw string type.
     */
    val type: FeedEventType
        get() {
            return FeedEventType.fromRaw(typeRaw)
        }

    /**
     * @return timeStamp parsed into a LocalDateTime
     */
    val timestamp: LocalDateTime
        get() {
            return parseLocalDateTimeOrDefault(timestampRaw)
        }

    val item: BroadcastMessage2
        /**
         * @return the feed data mapped to one of the broadcast message types
         */
        get() {
            // A null data payload yields NoBroadcastMessage whatever the type, before any parsing
            // is tried.
            val data = dataRaw ?: return BroadcastMessage2.NoBroadcastMessage
            val helper = JsonHelper()
            // The three spark event types all decode into SparkMention and BROADCAST_MESSAGE into
            // DeletableBroadcastMessage. Every other type yields NoBroadcastMessage, even when
            // data is present.
            return when (type) {
                FeedEventType.SPARK_MENTION,
                FeedEventType.SPARK_LIKE,
                FeedEventType.SPARK_COMMENT -> helper.fromJson(
                    data,
                    BroadcastMessage2.SparkMention::class.java
                )
                FeedEventType.BROADCAST_MESSAGE -> helper.fromJson(
                    data,
                    BroadcastMessage2.DeletableBroadcastMessage::class.java
                )
                else -> BroadcastMessage2.NoBroadcastMessage
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivityFeedModel) return false

        if (id != other.id) return false
        if (typeRaw != other.typeRaw) return false
        if (title != other.title) return false
        if (message != other.message) return false
        if (timestampRaw != other.timestampRaw) return false
        if (dataRaw != other.dataRaw) return false

        return true
    }

    /**
     * Mixes the same six fields that equals compares, with a null dataRaw adding 0, so equal
     * objects hash equally.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + typeRaw.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + timestampRaw.hashCode()
        result = 31 * result + (dataRaw?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActivityFeedModel(id=$id, typeRaw=$typeRaw, title=$title, message=$message, timestampRaw=$timestampRaw, dataRaw=$dataRaw)"
    }

}

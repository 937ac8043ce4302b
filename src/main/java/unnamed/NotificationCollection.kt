/*
 * Wraps a collection of serialized push notifications so it can be stored as one JSON string under
 * the "notifications" key and read back with Gson. serialize and parse are the two directions.
 * parse falls back to an empty collection instead of throwing on missing or malformed input.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName

/**
 * Container for serialized push notifications.
 */
class NotificationCollection(
    @SerializedName("notifications")
    val notifications: Collection<SerializedPushNotification> = emptyList()
) {

    companion object {
        fun serialize(container: NotificationCollection): String {
            return GsonBuilder()
                .serializeNulls()
                .create()
                .toJson(container)
        }

        /**
         * Null, blank or syntactically invalid text all yield an empty collection, so callers
         * never see a JsonSyntaxException.
         */
        fun parse(containerString: String?): NotificationCollection {
            // Check for null or blank.
            if (null == containerString || containerString.isBlank()) {
                return NotificationCollection()
            }

            // Deserialize string into container.
            return try {
                // Blank input, for which fromJson would return null, was already handled above.
                Gson().fromJson(containerString, NotificationCollection::class.java)!!
            } catch (e: JsonSyntaxException) {
                NotificationCollection()
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationCollection) return false

        if (notifications != other.notifications) return false

        return true
    }

    override fun hashCode(): Int {
        return notifications.hashCode()
    }

    override fun toString(): String {
        return "SeralizedPushNotificationCollection(notifications=$notifications)"
    }
}

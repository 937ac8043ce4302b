/*
 * Maps a pin record from JSON via Gson serialized names, keeping the creation time as the raw
 * string it arrives in.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

data class UserPin(
    @field:SerializedName("id") val id: Int,
    @field:SerializedName("pin") val pin: Pin,
    @field:SerializedName("is_private") val isPrivate: Boolean,
    @field:SerializedName("message") val message: String?,
    @field:SerializedName("sender") val sender: Contact?,
    @field:SerializedName("created_at") private val createdAtString: String?,
    @field:SerializedName("unread") val unread: Boolean?
) {
    /**
     * Parsed again on every read rather than stored.
     */
    val createdAtDateTime: LocalDateTime? get() = DateTimeUtils.parseNullableLocalDateTime(createdAtString)
}

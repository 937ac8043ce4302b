package unnamed

import java.time.LocalDateTime

data class UserPin(
    @field:yz3("id") val id: Int,
    @field:yz3("pin") val pin: Pin,
    @field:yz3("is_private") val isPrivate: Boolean,
    @field:yz3("message") val message: String?,
    @field:yz3("sender") val sender: Contact?,
    @field:yz3("created_at") private val createdAtString: String?,
    @field:yz3("unread") val unread: Boolean?
) {
    /**
     * Parsed from the raw string on every call, so the result is never cached.
     */
    fun getCreatedAtDateTime(): LocalDateTime? = DateTimeUtils.parseNullableLocalDateTime(createdAtString)
}

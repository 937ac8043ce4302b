/*
 * Gson model of a soft version-check reply, with helpers telling whether the title or message has
 * non-whitespace text.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class SoftVersionCheckResponse(
    @SerializedName("should_notify") val shouldNotify: Boolean,
    @SerializedName("title") val title: String,
    @SerializedName("message") val message: String
) {
    fun hasTitleOrMessage(): Boolean {
        return hasTitle() || hasMessage()
    }

    /**
     * Null is checked first because Gson's reflective deserialization can store null in non-null
     * properties.
     */
    fun hasMessage(): Boolean = message !== null && !message.isBlank()

    fun hasTitle(): Boolean = title != null && !title.isBlank()
}

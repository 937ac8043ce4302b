/*
 * Holds the message from a server error body under the JSON key message; its setter is private,
 * and equality and hash use only message.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ServerErrorResponse {

    @SerializedName("message")
    var message: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServerErrorResponse) return false

        return message == other.message
    }

    override fun hashCode(): Int {
        return message?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ServerErrorResponse(message=$message)"
    }
}

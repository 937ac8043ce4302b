package unnamed

/** The kinds of chat message, by the "message-type" value that the chat database keeps. */
enum class ChatMessageType(val value: String) {
    TEXT("text"),
    IMAGE("image"),
    USER_JOINED("user_joined"),
    USER_LEFT("user_left"),
    UNKNOWN("unknown");

    companion object {
        /** UNKNOWN for a missing value or one no kind has. */
        fun fromValue(value: String?): ChatMessageType = values().firstOrNull { it != UNKNOWN && it.value == value } ?: UNKNOWN
    }
}

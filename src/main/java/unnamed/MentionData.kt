package unnamed

/**
 * A text with mentions as the server takes it: each mention written as its tag ("@{id}"), the ids
 * of the users mentioned, and the text as it was typed ([original]).
 */
data class MentionData(
    val text: String,
    val userIds: Set<Int>,
    val original: CharSequence
) {
    // The names the compose screen and the comment draft give the mentioned users.
    val metadata: Set<Int> get() = userIds
    val originalSparkId: Set<Int> get() = userIds
    val mentionUserIds: Set<Int> get() = userIds
}

/** The names the compose screens and the comment input give a typed message. */
typealias ComposeMessage = MentionData
typealias MessageInput = MentionData
typealias MessageData = MentionData
typealias CommentMessage = MentionData
typealias ComposedMessage = MentionData

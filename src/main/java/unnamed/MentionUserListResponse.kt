package unnamed

import com.google.gson.annotations.SerializedName

/** The users that a mention search found. */
data class MentionUserListResponse(@SerializedName("users") val users: List<MentionUser>)

/** The spark mention search's name for its answer. */
typealias SparkMentionsResponse = MentionUserListResponse

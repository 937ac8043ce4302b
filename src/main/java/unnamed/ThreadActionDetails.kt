package unnamed

import com.google.gson.annotations.SerializedName

/** The data of a task timeline entry, as its type reads it ([TimelineEntry.parseEntry]). */
sealed class ThreadActionDetails {

    /** The task was created, by [user] or (when [isCreatedByCompany]) by the company. */
    data class Creation(
        @SerializedName("user") val user: TaskUser,
        @SerializedName("created_by_company") val isCreatedByCompany: Boolean
    ) : ThreadActionDetails()

    /** The task was marked complete or incomplete for [assignedUser] by [submittingUser], maybe with a comment and photos. */
    data class Verification(
        @SerializedName("photo_urls") val photoUrls: List<String>?,
        @SerializedName("comment") val comment: String?,
        @SerializedName("user_mentions") val userMentions: List<UserMention>?,
        @SerializedName("assigned_user") val assignedUser: TaskUser,
        @SerializedName("submitting_user") val submittingUser: TaskUser
    ) : ThreadActionDetails()

    /** [user] commented, maybe with photos and mentions. */
    data class Comment(
        @SerializedName("photo_urls") val photoUrls: List<String>?,
        @SerializedName("comment") val comment: String?,
        @SerializedName("user_mentions") val userMentions: List<UserMention>?,
        @SerializedName("user") val user: TaskUser
    ) : ThreadActionDetails()

    /** An entry without data, or of a type this version does not know. */
    object Unspecified : ThreadActionDetails()
}

/** The kinds of timeline entry data as the timeline rows name them. */
object TimelineEntryData {
    typealias Creation = ThreadActionDetails.Creation
    typealias Verification = ThreadActionDetails.Verification
    typealias Comment = ThreadActionDetails.Comment
}

package unnamed

/**
 * Keys are the JSON field names; only the photo URL may be null.
 */
data class MentionUser(
    @JsonField("id") val userId: Int,
    @JsonField("first_name") val firstName: String,
    @JsonField("last_name") val lastName: String,
    @JsonField("profile_photo_url") val profilePhotoUrl: String?,
    @JsonField("group_names") val groupNames: List<String>,
)

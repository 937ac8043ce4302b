/*
 * Holds one user's completion of a task, as Gson reads it from snake_case JSON keys. The
 * completion time is kept as raw text and parsed on each read of completedAt. equals, hashCode and
 * toString are written out by hand over the same five stored fields, the raw time string included.
 * Two instances are therefore equal only when their raw strings match exactly.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

class TaskUserCompletion {

    @SerializedName("user_id")
    val userId: Int = 0

    @SerializedName("first_name")
    val firstName: String = ""

    @SerializedName("last_name")
    val lastName: String = ""

    @SerializedName("profile_photo_url")
    val profilePhotoUrl: String? = null

    /**
     * A null or any other value here goes to DateTimeUtils.parseNullableLocalDateTime on every
     * read of completedAt; no parsed result is cached.
     */
    @SerializedName("completed_at")
    private val completedAtRaw: String? = null

    val completedAt: LocalDateTime?
        get() = DateTimeUtils.parseNullableLocalDateTime(completedAtRaw)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskUserCompletion) return false

        if (userId != other.userId) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (profilePhotoUrl != other.profilePhotoUrl) return false
        if (completedAtRaw != other.completedAtRaw) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier hash over the fields equals compares; null strings add 0.
        var result = userId
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + (profilePhotoUrl?.hashCode() ?: 0)
        result = 31 * result + (completedAtRaw?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TaskUserCompletion(" +
            "userId=$userId, " +
            "firstName=$firstName, " +
            "lastName=$lastName, " +
            "profilePhotoUrl=$profilePhotoUrl, " +
            "completedAtRaw=$completedAtRaw)"
    }
}

/*
 * Gson-mapped record of one insight: its id, kind, title and description, all typed as non-null in
 * Kotlin.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Insight(
    @SerializedName("id") val id: Long,
    @SerializedName("kind") val kind: String,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String
)

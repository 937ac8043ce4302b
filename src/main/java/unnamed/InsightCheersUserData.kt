/*
 * Gson-mapped cheers summary for one user. Instances sort by total cheer count, highest first, and
 * ties are ordered by name ignoring accents.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class InsightCheersUserData(

    @SerializedName("user_id")
    val id: Long,

    @SerializedName("name")
    val name: String,

    @SerializedName("user_photo_url")
    val profilePhotoUrl: String?,

    @SerializedName("count")
    private val totalCheersCount: Int,

    @SerializedName("cheers")
    val cheers: List<CheersSummaryItem>
) : Comparable<InsightCheersUserData> {

    override operator fun compareTo(other: InsightCheersUserData): Int {
        return if (totalCheersCount == other.totalCheersCount) {
            name.compareIgnoringAccents(other.name)
        } else {
            // Subtracting in reverse order gives descending order: counts 5 and 3 give -2, so the
            // 5 sorts first.
            other.totalCheersCount - totalCheersCount
        }
    }

}

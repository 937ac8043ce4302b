package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A group of the management hierarchy. In the manager's list of groups it has its id, title and
 * how many members are active and wait for review; among a member's groups (a vetting row) it has
 * the kind of group ([label], "Store") and its name ([value], "Harbour").
 */
data class HierarchyGroup(
    @SerializedName("id") val id: Long,
    @SerializedName("title") val title: String?,
    @SerializedName("active_count") val activeCount: Int?,
    @SerializedName("review_count") val reviewCount: Int?,
    @SerializedName("label") private val label: String?,
    @SerializedName("value") private val value: String?
) {
    fun label(): String? = label

    fun value(): String? = value
}

/*
 * Gson-mapped page of checklists with its pagination data and total count, plus value equality
 * over all three fields and a factory for an empty page.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class PaginatedChecklistResponse(@SerializedName(value = "pagination_data") val paginationData: PaginationData, @SerializedName("checklists") val checklists: List<Checklist>, @SerializedName("total_count") val totalCount: Int) {
    companion object {
        fun empty(): PaginatedChecklistResponse {
            // Every call returns a new instance with no checklists and a total count of zero.
            return PaginatedChecklistResponse(PaginationData(1, 1, null, null), emptyList(), 0)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PaginatedChecklistResponse

        if (paginationData != other.paginationData) return false
        // List equality compares checklists element by element in order, so the same items in a
        // different order make two responses unequal.
        if (checklists != other.checklists) return false
        if (totalCount != other.totalCount) return false

        return true
    }

    override fun hashCode(): Int {
        var result = paginationData.hashCode()
        result = 31 * result + checklists.hashCode()
        result = 31 * result + totalCount
        return result
    }

    override fun toString(): String {
        return "PaginatedChecklistResponse(paginationData=$paginationData, checklists=$checklists, totalCount=$totalCount)"
    }
}

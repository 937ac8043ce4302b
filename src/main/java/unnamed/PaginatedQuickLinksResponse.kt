/*
 * Gson-mapped page of quick links, with pagination data and a count of links for the more tab.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class PaginatedQuickLinksResponse(
    @field:SerializedName("pagination_data") val paginationData: PaginationData,
    @field:SerializedName("links") val links: List<QuickLink>,
    @field:SerializedName("more_tab_links_count") val moreTabLinksCount: Int
) {

    companion object Factory {
        fun empty(): PaginatedQuickLinksResponse {
            // Gives a single page with no links and a more-tab count of zero.
            return PaginatedQuickLinksResponse(PaginationData(1, 1, null, null), emptyList(), 0)
        }
    }
}

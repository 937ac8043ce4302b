package unnamed

data class PaginatedQuickLinksResponse(
    @field:yz3("pagination_data") val paginationData: PaginationData,
    @field:yz3("links") val links: List<QuickLink>,
    @field:yz3("more_tab_links_count") val moreTabLinksCount: Int
) {

    companion object Factory {
        /**
         * No links, zero more-tab links, and pagination fixed at 1, 1 and two nulls.
         */
        fun empty(): PaginatedQuickLinksResponse {
            return PaginatedQuickLinksResponse(PaginationData(1, 1, null, null), emptyList(), 0)
        }
    }
}

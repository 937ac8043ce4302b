package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Where a page of a paged list stands: its number, the number of pages, and the page to ask for
 * next (null on the last page).
 */
data class Pagination(
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("total_pages") val totalPages: Int,
    @SerializedName("next_page") val nextPage: Int?,
    @SerializedName("previous_page") val previousPage: Int? = null
) {
    val lastPage: Int get() = totalPages
    val page: Int get() = currentPage
}

/** Whether [pagination] is of the last page: there is none to ask for next. No page loaded yet is not the last. */
fun isLastPage(pagination: Pagination?): Boolean = pagination != null && pagination.nextPage == null

typealias Page = Pagination
typealias PageInfo = Pagination

/** True once the last page is loaded; false before any page. */
@JvmName("isLastPageLoaded")
fun Pagination?.isLastPage(): Boolean = this != null && nextPage == null

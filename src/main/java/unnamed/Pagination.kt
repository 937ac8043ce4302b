package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Where a page of a paged list stands: its number, the number of pages, and the pages to ask for
 * next and before it (null on the last and the first page).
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
/** True when there is no page after this one (or no page yet). */
fun Pagination?.isNullOrEmpty(): Boolean = this?.nextPage == null

typealias PaginationData = Pagination

/** The plain-function form, as the quick links list asks it. */
@JvmName("isLastPageLoadedOf")
fun isLastPageLoaded(pagination: PaginationData?): Boolean = isLastPage(pagination)

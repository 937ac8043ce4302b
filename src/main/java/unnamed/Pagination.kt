package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Where a page of a paged list stands: its number, the number of pages, and the page to ask for
 * next (null on the last page).
 */
data class Pagination(
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("total_pages") val totalPages: Int,
    @SerializedName("next_page") val nextPage: Int?
) {
    val lastPage: Int get() = totalPages
}

typealias Page = Pagination

/** True once the last page is loaded; false before any page. */
fun Pagination?.isLastPage(): Boolean = this != null && nextPage == null

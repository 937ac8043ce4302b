package unnamed

/** Rules of paged lists. */
object PaginationUtils {
    /** True once the page loaded last ([cursor]) has no next page; false before the first page. */
    @JvmStatic
    fun isLastPage(cursor: PageCursor?): Boolean = cursor != null && cursor.nextPage == null
}

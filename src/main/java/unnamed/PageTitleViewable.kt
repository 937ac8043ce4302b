/*
 * A fixed title and subtitle behind the PageTitleViewable interface, reached under three more
 * names.
 */
package unnamed

/** The title and subtitle a PageTitleView shows. */
interface PageTitleViewable {
    fun getTitle(): String?
    fun getSubtitle(): String?
}

/**
 * Either part may be null; the getters pass it through unchanged.
 */
class PageTitleState(private val title: String?, private val subtitle: String?) : PageTitleViewable {
    override fun getTitle() = title
    override fun getSubtitle() = subtitle
}

typealias PageTitleItem = PageTitleState
typealias PageTitle = PageTitleState
typealias PageTitleData = PageTitleState

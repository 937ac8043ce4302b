package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.viewpager.widget.PagerAdapter
import com.elmemex.chat.reaction.history.list.ChatReactionHistoryListView

class ReactionHistoryPagerAdapter(
    private val pagerModel: ReactionHistoryPagerModel,
    private val observer: ChatReactionHistoryListView.Observer?
) : PagerAdapter() {

    override fun getCount() = pagerModel.pages.size

    /**
     * The page object is the list view returned from instantiateItem, so a plain equality check
     * matches them.
     */
    override fun isViewFromObject(view: View, `object`: Any) = `object` == view

    /**
     * Builds a new list view on every call and adds it to the container; destroyItem removes it
     * again.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pagerModel.pages[position]

        val reactionHistoryListViewModel = page.reactionHistoryListViewModel
        val chatReactionHistoryListView = ChatReactionHistoryListView(container.context).apply {
            setObserver(this@ReactionHistoryPagerAdapter.observer)
            accept(reactionHistoryListViewModel)
        }
        container.addView(chatReactionHistoryListView)

        return chatReactionHistoryListView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because instantiateItem only returns ChatReactionHistoryListView.
        container.removeView(`object` as ChatReactionHistoryListView)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return pagerModel.pages[position].buildCountLabel()
    }

    /**
     * Enables nested scrolling only on the primary [ChatReactionHistoryListView].
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        // Runs on each primary change, so every child's flag is reset each time.
        super.setPrimaryItem(container, position, `object`)

        // disable nested scrolling on every item that is not the primary item
        container.children.filter { it is ChatReactionHistoryListView && it != `object` }.forEach {
            (it as ChatReactionHistoryListView).isNestedScrollingEnabled = false
        }

        // enable nested scrolling on the primary item
        `object`.takeIf { it is ChatReactionHistoryListView }?.run {
            (`object` as ChatReactionHistoryListView).isNestedScrollingEnabled = true
        }
    }

    /**
     * Find the page position of the given reaction type: 0 without a type, -1 if no page has it
     */
    fun indexOfReaction(reactionType: ChatRowData?): Int {
        // Without a type, the first page is used.
        if (reactionType == null) {
            return 0
        }

        // find the page position for the given reaction
        pagerModel.pages.forEachIndexed { index, page ->
            if (page.reactionType == reactionType) {
                return index
            }
        }

        // -1 lets callers tell a reaction with no page apart from the first page.
        return -1
    }
}

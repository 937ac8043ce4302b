/*
 * Pages one BuzzListFragment per topic. Stable ids come from each topic's viewId, which
 * FragmentStateAdapter uses through getItemId and containsItem to match fragments to topics.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pager adapter for topics.
 */
class TopicPagerAdapter(
    fragment: Fragment,
    private val apiKey: String,
    private val observer: BuzzListFragment.BuzzListListener
) : FragmentStateAdapter(fragment) {
    /**
     * View model of topics.
     */
    var topics: List<TopicItem> = listOf()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            // The new list is not diffed against the old one, so every page is refreshed.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return topics.size
    }

    override fun containsItem(itemId: Long): Boolean {
        return topics.any { it.viewId.toLong() == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        return BuzzListFragment.newInstance(
            apiKey, topics.getOrNull(position) ?: TopicItem.BuzzAllTopicsItem
        ).apply {
            setListener(observer)
        }
    }

    /**
     * Returns the index of the given view model.
     */
    fun indexOf(viewModel: TopicItem): Int? {
        val index = topics.indexOf(viewModel)
        // Turns indexOf's -1 into null; for example, a missing topic gives null and the second
        // topic gives 1.
        return if (index == -1) {
            null
        } else {
            index
        }
    }

    override fun getItemId(position: Int): Long = topics[position].viewId.toLong()
}

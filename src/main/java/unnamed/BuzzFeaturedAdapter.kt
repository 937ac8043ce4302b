/*
 * Row adapter for featured buzz items. Each row gets a new BuzzFeaturedItemView, wrapped in a
 * BuzzFeaturedViewHolder that shares the one featuredRowItem listener. Binding hands each
 * BuzzViewable to that holder.
 */
package unnamed

import android.view.ViewGroup

import com.elmemex.buzz.list.row.featured.BuzzFeaturedItemView

/**
 * BuzzFeaturedAdapter adapter.
 */
class BuzzFeaturedAdapter(
    capacity: Int = 500,
    private val featuredRowItem: BuzzFeaturedListener) :
    BaseRowAdapter<BuzzViewable, BuzzFeaturedViewHolder>(capacity) {

    override fun onBindViewHolder(holder: BuzzFeaturedViewHolder, rowItem: BuzzViewable) {
        holder.bind(rowItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup): BuzzFeaturedViewHolder {
        val context = parent.context
        val view = BuzzFeaturedItemView(context)
        val viewHolder = BuzzFeaturedViewHolder(view, featuredRowItem)
        return viewHolder
    }
}

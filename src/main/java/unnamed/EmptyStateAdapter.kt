package unnamed

import android.view.ViewGroup
import com.elmemex.common.recyclerview.empty.EmptyListView

/**
 * Adapter for the empty state list item.
 */
class EmptyStateAdapter(viewType:Int = 9000) :
        BaseRowAdapter<EmptyListItem, EmptyListViewHolder>(viewType) {

    /**
     * Each holder wraps a new EmptyListView built from the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup): EmptyListViewHolder {
        return EmptyListViewHolder(EmptyListView(parent.context))
    }

    override fun onBindViewHolder(viewHolder: EmptyListViewHolder, rowItem: EmptyListItem) {
        viewHolder.bind(rowItem)
    }
}

/** The broadcast group selection's name for it. */
typealias NoResultsRowDelegate = EmptyStateAdapter

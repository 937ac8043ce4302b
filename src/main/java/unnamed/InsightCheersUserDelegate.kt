/*
 * Binds InsightCheersUserViewModel rows to InsightCheersUserViewHolder. createViewHolder builds a
 * new InsightCheersUserView for each holder and gives it the one shared Listener. bind passes each
 * item to its holder.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.insight.cheers.listrow.user.InsightCheersUserView

/**
 * Adapter delegate for [InsightCheersUserView] instances.
 */
class InsightCheersUserDelegate(
    itemViewType: Int = 20210803,
    private val observer: Listener
) : BaseRowAdapter<InsightCheersUserViewModel, InsightCheersUserViewHolder>(itemViewType) {

    /**
     * Keeps the default item view type, so callers supply only the listener.
     */
    constructor(userObserver: Listener) : this(observer = userObserver)

    /**
     * Receives user selections from every holder this delegate creates.
     */
    interface Listener {

        /**
         * Called when a user is selected.
         *
         * @param userId ID of the selected user.
         */
        fun onUserSelected(userId: Long)
    }

    override fun bind(holder: InsightCheersUserViewHolder, item: InsightCheersUserViewModel) {
        holder.bind(viewModel = item)
    }

    override fun createViewHolder(parent: ViewGroup): InsightCheersUserViewHolder {
        return InsightCheersUserViewHolder(
            view = InsightCheersUserView(context = parent.context),
            observer = observer
        )
    }
}

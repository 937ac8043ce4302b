/*
 * Holds one cheers user row. A click on the row reports the id of the currently bound view model
 * to the observer, so bind must run before clicks do anything.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.insight.cheers.listrow.user.InsightCheersUserView

class InsightCheersUserViewHolder(
    view: InsightCheersUserView,
    observer: InsightCheersUserDelegate.Listener
) : RecyclerView.ViewHolder(view) {
    companion object {
        private fun handleClick(
            holder: InsightCheersUserViewHolder,
            observer: InsightCheersUserDelegate.Listener,
            v: View
        ) {
            // A click before any bind finds viewModel null and is dropped. After a rebind, the
            // latest model's id is sent.
            holder.viewModel?.let {
                observer.onUserSelected(it.id)
            }
        }
    }

    /**
     * View model of the bound data.
     */
    var viewModel: InsightCheersUserViewModel? = null

    init {
        view.setOnClickListener { handleClick(this, observer, it) }
    }

    /**
     * Binds view holder to the given view model.
     */
    fun bind(viewModel: InsightCheersUserViewModel) {
        this.viewModel = viewModel
        (itemView as? InsightCheersUserView)?.accept(viewModel)
    }
}

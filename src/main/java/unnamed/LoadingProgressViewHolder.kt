/*
 * Wraps a LoadingProgressItemView as a RecyclerView row and passes each bound
 * LoadingProgressViewModel on to that view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.common.recyclerview.loadingProgress.LoadingProgressItemView

/**
 * A view holder that binds [LoadingProgressViewModel] to a [LoadingProgressItemView].
 */
class LoadingProgressViewHolder(itemView: LoadingProgressItemView) : RecyclerView.ViewHolder(itemView) {

    init {
        // Marks the view with false under include_item_decoration once, when the holder is built
        // and before any bind.
        itemView.setTag(R.id.include_item_decoration, false)
    }

    fun bind(viewModel: LoadingProgressViewModel) {
        (itemView as? LoadingProgressItemView)?.accept(viewModel)
    }
}

/*
 * Each row's title and message are shown in a StatusView built in code, one for each holder; the
 * status code given to the constructor is passed straight on to BaseRowAdapter.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.common.view.StatusView

/**
 * Shows [StatusViewModel] rows of one status code in a [StatusView].
 */
class StatusAdapter(statusCode: Int) : BaseRowAdapter<StatusViewModel, StatusAdapter.StatusViewHolder>(statusCode) {

    class StatusViewHolder(val statusView: StatusView) : RecyclerView.ViewHolder(statusView) {
        init {
            // The tag is set once, when the holder is made, so it is already on the view before
            // any row is bound.
            statusView.setTag(R.id.include_item_decoration, false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup) = StatusViewHolder(StatusView(parent.context))

    override fun onBindViewHolder(viewHolder: StatusViewHolder, rowItem: StatusViewModel) =
        viewHolder.statusView.showStatus(rowItem.title, rowItem.message)
}

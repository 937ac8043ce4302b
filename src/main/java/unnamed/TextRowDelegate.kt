/*
 * Creates a ReferAcceptedUserView for each new holder and binds each referral row by passing its
 * ReferAcceptedUserViewModel to the view's accept.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.refer.row.accepted.ReferAcceptedUserView

/**
 * Shows the rows of colleagues who joined through a referral ([ReferAcceptedUserViewModel]) in a
 * [ReferAcceptedUserView].
 */
class TextRowDelegate : BaseRowAdapter<ReferAcceptedUserViewModel, TextRowDelegate.ViewHolder>(VIEW_TYPE) {

    class ViewHolder(val view: ReferAcceptedUserView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(ReferAcceptedUserView(parent.context))

    override fun onBindViewHolder(viewHolder: ViewHolder, rowItem: ReferAcceptedUserViewModel) = viewHolder.view.accept(rowItem)

    companion object {
        /**
         * Rows are routed to this delegate by this type. Any other row adapter in the same list
         * that used 591 would compete for the same rows.
         */
        const val VIEW_TYPE = 591
    }
}

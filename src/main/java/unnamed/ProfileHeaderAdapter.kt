/*
 * Creates one MoreProfileView per holder, with a click listener set at creation that calls the
 * observer, and binds each ProfileViewable row into that view.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.more.profile.MoreProfileView

/**
 * Shows the More screen's profile header ([ProfileViewable]) in a [MoreProfileView]; a tap on it
 * tells [observer].
 */
class ProfileHeaderAdapter(private val observer: Observer) :
    BaseRowAdapter<ProfileViewable, ProfileHeaderAdapter.ViewHolder>(VIEW_TYPE) {

    interface Observer {
        fun onProfileClicked()
    }

    class ViewHolder(val view: MoreProfileView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(MoreProfileView(parent.context)).apply {
        /**
         * Set once per holder, so recycled rows keep the listener; the tap carries no row data.
         */
        view.setOnClickListener { observer.onProfileClicked() }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, rowItem: ProfileViewable) = viewHolder.view.bind(rowItem)

    companion object {
        const val VIEW_TYPE = 3
    }
}

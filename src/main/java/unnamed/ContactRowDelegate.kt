/*
 * Binds contact rows into a RecyclerView: each holder wraps one ContactItemView, and binding
 * stores the row's item in the holder before drawing it.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.contact.row.ContactItemView

/**
 * Shows contact rows ([LabelledCount], view type 1) as [ContactItemView]s; a tap on a row tells
 * [observer] which contact it shows.
 */
class ContactRowDelegate(
    private val observer: ContactObserver,
    viewType: Int = 1
) : BaseRowAdapter<LabelledCount, ContactRowDelegate.ContactViewHolder>(viewType) {

    class ContactViewHolder(val contactView: ContactItemView, observer: ContactObserver) : RecyclerView.ViewHolder(contactView) {
        var viewable: LabelledCount? = null

        /**
         * The listener is set once per holder and reads viewable at tap time. So a recycled holder
         * reports its current row, and a tap before any bind does nothing.
         */
        init {
            contactView.setOnClickListener { viewable?.let { observer.onContactClicked(it) } }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup) = ContactViewHolder(ContactItemView(parent.context), observer)

    override fun onBindViewHolder(viewHolder: ContactViewHolder, rowItem: LabelledCount) {
        viewHolder.viewable = rowItem
        viewHolder.contactView.bindViewable(rowItem)
    }
}

package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.pin.cheers.selection.row.info.CheersInfoItemView

/**
 * View holder for the cheers info row.
 */
class CheersInfoViewHolder(infoView: CheersInfoItemView, eventListener: CheersInfoListener?) : RecyclerView.ViewHolder(infoView) {

    init {
        // Forward clicks on the info row to the listener
        infoView.setOnClickListener { onItemClicked(eventListener, it) }
        // Exclude this row from item decorations
        itemView.setTag(R.id.include_item_decoration, false)
    }

    /**
     * The constructor takes a CheersInfoItemView, so this cast matches the row's own view.
     */
    fun bind(viewable: TitledItem) {
        (itemView as? CheersInfoItemView)?.bind(viewable)
    }

    companion object {
        /**
         * Static, so the click lambda captures only the listener. A null listener makes the click
         * do nothing.
         */
        fun onItemClicked(eventListener: CheersInfoListener?, view: View) {
            eventListener?.onInfoClicked()
        }
    }
}

/*
 * Holds a text row for a RecyclerView. bind keeps the item, styles the view with the item's colors
 * and text, and passes link clicks with the item and URL to the optional listener.
 */
package unnamed

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.common.view.SelectableTextView

/**
 * [RecyclerView.ViewHolder] for rendering a [Viewable]
 */
class TextViewHolder(
    textItemView: TextView,
    private val listener: ItemListener?
) : RecyclerView.ViewHolder(textItemView) {

    var item: Viewable? = null

    fun bind(item: Viewable) {
        this.item = item

        itemView.let {
            // Requires the view given to the constructor to be a SelectableTextView, otherwise
            // this cast throws.
            val textView = it as SelectableTextView

            // Style
            textView.setBackgroundColor(item.backgroundColor)
            textView.setTextColor(item.textColor)

            // Text
            textView.text = item.getText()

            // Links
            textView.linkifyWithClick { url ->
                listener?.onLinkClick(item, url)
            }

        }
    }

}

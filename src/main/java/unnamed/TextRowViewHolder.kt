/*
 * Copies a TextRowItem onto its SelectableTextView: the text, font, colours, alignment and
 * padding.
 */
package unnamed

import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.common.view.SelectableTextView

class TextRowViewHolder(itemView: SelectableTextView) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: TextRowItem) {
        // The cast cannot fail, because the constructor accepts only a SelectableTextView.
        val textView = itemView as SelectableTextView
        textView.text = item.text
        textView.applyFont(item.font)
        textView.setTextColor(item.foregroundColorResId)
        textView.setBackgroundColor(item.backgroundColorResId)
        // Vertical centring is always added; the item chooses only the horizontal part.
        textView.gravity = item.horizontalAlignment or Gravity.CENTER_VERTICAL
        // setPaddingRelative treats left as start and right as end, so these sides swap in
        // right-to-left layouts.
        with(item.padding) { textView.setPaddingRelative(left.lookup(), top.lookup(), right.lookup(), bottom.lookup()) }
    }
}

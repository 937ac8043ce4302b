/*
 * Holds one mention row: bind records the viewable and passes it to the row view, and the click
 * handler set at construction reports whichever viewable was bound last.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.mention.list.row.MentionItemView

class MentionViewHolder(mentionItemView: MentionItemView, listener: MentionList.MentionClickListener?) :
    RecyclerView.ViewHolder(mentionItemView) {

    init {
        mentionItemView.setOnClickListener {
            handleClick(this, listener, it)
        }
    }

    var viewable: MentionViewable? = null

    companion object {
        private fun handleClick(viewHolder: MentionViewHolder, listener: MentionList.MentionClickListener?, view: View) {
            // Clicks before the first bind, or with no listener, do nothing.
            viewHolder.viewable?.let {
                listener?.onMentionClick(it)
            }
        }
    }

    fun bind(viewable: MentionViewable) {
        this.viewable = viewable
        (itemView as? MentionItemView)?.accept(viewable)
    }
}

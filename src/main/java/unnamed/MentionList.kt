package unnamed

import android.view.ViewGroup
import com.elmemex.mention.list.row.MentionItemView

/**
 * Adapter for mention list.
 */
open class MentionList(
    id: Int = 12,
    private val listener: OnMentionClickListener?,
) : BaseRowAdapter<MentionViewable, MentionViewHolder>(id) {

    /**
     * The listener may be null; it is handed as is to every view holder this adapter creates.
     */
    interface OnMentionClickListener {
        fun onMentionClick(item: MentionViewable): Unit = onSenderItemClick(item)

        /** The spark compose view's name of [onMentionClick]: an implementation overrides one of the two. */
        fun onSenderItemClick(item: SenderItem): Unit = onMentionClick(item)
    }

    typealias MentionClickListener = OnMentionClickListener

    /**
     * Rows are built in code from the parent's context.
     */
    override fun createViewHolder(parent: ViewGroup): MentionViewHolder {
        val context = parent.context

        val mentionItemView = MentionItemView(context)
        return MentionViewHolder(mentionItemView, listener)
    }

    override fun bindViewHolder(viewHolder: MentionViewHolder, rowItem: MentionViewable) {
        viewHolder.bind(rowItem)
    }
}

/** The mention adapter under the name that the mentions list and the spark compose view use. */
class MentionRowAdapter(listener: MentionList.OnMentionClickListener?) : MentionList(listener = listener) {
    typealias OnMentionClickListener = MentionList.OnMentionClickListener
}

typealias MentionViewable = SenderItem

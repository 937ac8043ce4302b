package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The row delegate of one kind of row of a chat thread ([ChatMessageViewType]): builds the row's
 * holder with [makeHolder] and binds it with [bindHolder].
 */
open class ChatMessageRowFactory<Item, VH : RecyclerView.ViewHolder>(
    type: ChatMessageViewType,
    private val makeHolder: (ViewGroup) -> VH,
    private val bindHolder: (VH, Item) -> Unit
) : BaseRowAdapter<Item, VH>(type.id) {

    override fun createViewHolder(parent: ViewGroup): VH = makeHolder(parent)

    override fun bindViewHolder(viewHolder: VH, rowItem: Item) = bindHolder(viewHolder, rowItem)
}

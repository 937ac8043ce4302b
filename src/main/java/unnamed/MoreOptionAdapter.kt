package unnamed

import android.view.ViewGroup
import com.elmemex.more.option.MoreOptionView

/**
 * Shows the More screen's entries ([BaseListItem]) as option rows; a tap on one tells [listener].
 */
class MoreOptionAdapter(private val listener: OnOptionClickListener) :
    BaseRowAdapter<BaseListItem, MoreOptionViewHolder>(4) {

    interface OnOptionClickListener {
        fun onViewModelClicked(viewModel: BaseListItem)

        fun onOptionClick(item: BaseListItem) = onViewModelClicked(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup) = MoreOptionViewHolder(MoreOptionView(parent.context), listener)

    override fun onBindViewHolder(viewHolder: MoreOptionViewHolder, rowItem: BaseListItem) = viewHolder.bind(rowItem)
}

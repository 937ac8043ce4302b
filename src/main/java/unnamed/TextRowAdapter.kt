/*
 * Creates a SelectableTextView-backed holder for each text row and binds a row by handing the item
 * to its holder; the text style goes up to BaseRowAdapter.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.common.view.SelectableTextView

class TextRowAdapter(
    textStyle: Int = 2013721
) : BaseRowAdapter<TextRowItem, TextRowViewHolder>(textStyle) {

    override fun bindRow(viewHolder: TextRowViewHolder, rowItem: TextRowItem) =
        viewHolder.bind(rowItem)

    override fun createViewHolder(parent: ViewGroup): TextRowViewHolder =
        SelectableTextView(parent.context).let(::TextRowViewHolder)
}

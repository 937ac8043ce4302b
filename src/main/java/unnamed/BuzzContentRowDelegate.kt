/*
 * Builds each text row of a buzz's detail in code as a padded, full-width SelectableTextView, and
 * leaves binding and link taps to TextViewHolder.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.common.view.SelectableTextView

/** The content rows of a buzz's detail: each text in a [TextViewHolder]; link taps go to [observer]. */
class BuzzContentRowDelegate(private val observer: ItemListener) :
    BaseRowAdapter<BuzzContentViewModel, TextViewHolder>(BuzzContentViewModel.VIEW_TYPE) {

    /**
     * The base class's onCreateViewHolder default reaches this method.
     */
    override fun createViewHolder(parent: ViewGroup): TextViewHolder {
        val textView = SelectableTextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            // The same 20 dp is used on all four sides.
            val margin = Dimensions.dpToPx(20)
            setPadding(margin, margin, margin, margin)
            applyFont(FontStyles.regular(TextSize.SP_17))
        }
        return TextViewHolder(textView, observer)
    }

    /**
     * Reached from onBindViewHolder through bindViewHolder; the holder applies the row's text and
     * colours.
     */
    override fun bind(viewHolder: TextViewHolder, rowItem: BuzzContentViewModel) = viewHolder.bind(rowItem)
}

package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Shows the space below the last settings row ([BottomMarginViewModel]). */
class SettingsSpacerDelegate(viewType: Int) : BaseRowAdapter<BottomMarginViewModel, SettingsSpacerDelegate.ViewHolder>(viewType) {

    class ViewHolder(spacerView: View) : RecyclerView.ViewHolder(spacerView)

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(View(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(BottomMarginViewModel.HEIGHT_DP))
        setBackgroundColor(ThemeColors.screenBackground)
    })

    /** The space shows no data: its view is complete as created. */
    override fun bindViewHolder(viewHolder: ViewHolder, rowItem: BottomMarginViewModel) = Unit
}

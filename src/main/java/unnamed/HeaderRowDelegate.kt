package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Shows [ProfileSectionHeaderRow]s: a small title in the secondary text colour. */
open class HeaderRowDelegate(viewType: Int) : BaseRowAdapter<ProfileSectionHeaderRow, HeaderRowDelegate.HeaderHolder>(viewType) {

    class HeaderHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView)

    override fun onCreateViewHolder(parent: ViewGroup): HeaderHolder {
        val titleView = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            applyFont(FontStyles.semiboldStyle(TextSize.SP_13))
            setTextColor(ThemeColors.secondaryTextColor)
            setBackgroundColor(ThemeColors.backgroundColor)
            val margin = DensityUtils.dpToPx(16)
            setPadding(margin, DensityUtils.dpToPx(12), margin, DensityUtils.dpToPx(4))
        }
        return HeaderHolder(titleView)
    }

    override fun onBindViewHolder(viewHolder: HeaderHolder, rowItem: ProfileSectionHeaderRow) {
        viewHolder.titleView.text = rowItem.title
    }
}

/** My profile's name for it; the team's statistics register it too. */
class SpacerRowDelegate(viewType: Int) : HeaderRowDelegate(viewType)

/** The public profile's name for it. */
typealias SmallSpacerRow = HeaderRowDelegate

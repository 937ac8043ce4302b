package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.common.recyclerview.divider.HorizontalDividerItemView

/**
 * Shows [HorizontalDividerItemViewModel] rows: a full-width line of the row's height and colour
 * (the drop shadow when it has none).
 */
class HorizontalDividerAdapter(viewType: Int = 9123124) :
    BaseRowAdapter<HorizontalDividerItemViewModel, HorizontalDividerAdapter.DividerHolder>(viewType) {

    class DividerHolder(val dividerView: HorizontalDividerItemView) : RecyclerView.ViewHolder(dividerView)

    override fun onCreateViewHolder(parent: ViewGroup) = DividerHolder(HorizontalDividerItemView(parent.context))

    override fun onBindViewHolder(viewHolder: DividerHolder, rowItem: HorizontalDividerItemViewModel) {
        with(viewHolder.dividerView) {
            setThickness(rowItem.dividerHeight)
            setColor(rowItem.dividerColor)
            setTag(R.id.include_item_decoration, rowItem.includeItemDecoration)
        }
    }
}

typealias HorizontalDividerRowDelegate = HorizontalDividerAdapter
typealias DividerRowDelegate = HorizontalDividerAdapter
typealias ExtraRowAdapter = HorizontalDividerAdapter
/** The full-width divider row of a grid. */
typealias FullWidthAdapter = HorizontalDividerAdapter
/** The cheers insight's names for it. */
typealias HorizontalDividerDelegate = HorizontalDividerAdapter

/** The task list's and checklist's divider and spacer rows. */
typealias BottomSpacerAdapter = HorizontalDividerAdapter
typealias ChecklistSpacerAdapter = HorizontalDividerAdapter

typealias TaskDetailSpacerDelegate = HorizontalDividerAdapter

/** The assignee picker's divider rows. */
typealias SpacerAdapter = HorizontalDividerAdapter
typealias DividerAdapter = HorizontalDividerAdapter

package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves [spacingDp] of space above each row of a list and below its last row. */
class SpacingItemDecoration(context: Context?, spacingDp: Int) : RecyclerView.ItemDecoration() {

    private val spacing = DensityUtils.dpToPx(spacingDp)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.top = spacing
        if (position == state.itemCount - 1) outRect.bottom = spacing
    }
}

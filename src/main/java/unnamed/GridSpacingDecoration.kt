package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R

/**
 * The spacing of a grid: [spacingXPx] between columns, [spacingYPx] above each row and
 * [spacingSideMarginPx] at the grid's left and right edges.
 */
data class GridSpacingDecorationStyle(
    val spacingXPx: Int,
    val spacingYPx: Int,
    val spacingSideMarginPx: Int = 0
) {
    constructor(gridSpacingStartPx: Int, gridSpacingSizePx: Int) : this(spacingXPx = gridSpacingStartPx, spacingYPx = gridSpacingSizePx)
}

/**
 * Spaces the cells of a [GridLayoutManager] list by [style]: the gaps between columns and the outer
 * margins are shared out so that every cell of a row gets the same width. Rows that span the
 * whole grid, or that are tagged [R.id.include_item_decoration] false, get no spacing.
 */
class GridSpacingDecoration(private val style: GridSpacingDecorationStyle) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        val spanCount = layoutManager.spanCount
        if (position == RecyclerView.NO_POSITION || view.getTag(R.id.include_item_decoration) == false ||
            layoutManager.spanSizeLookup.getSpanSize(position) >= spanCount) {
            outRect.setEmpty()
            return
        }
        val column = layoutManager.spanSizeLookup.getSpanIndex(position, spanCount)
        // Each cell takes an equal share of the side margins and gaps; a cell's left offset grows
        // by (gap - share) per column, so neighbours are spacingXPx apart.
        val share = (2 * style.spacingSideMarginPx + (spanCount - 1) * style.spacingXPx) / spanCount
        outRect.left = style.spacingSideMarginPx + column * (style.spacingXPx - share)
        outRect.right = share - outRect.left
        outRect.top = style.spacingYPx
        outRect.bottom = 0
    }
}

typealias GridSpacingItemDecoration = GridSpacingDecoration

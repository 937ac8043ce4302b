package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R

class VerticalDividerDecoration(spacing: Int = 1, @ColorInt color: Int = ThemeColors.divider) : RecyclerView.ItemDecoration() {

    /** The team statistics' spelling, as DividerItemDecoration's (a context and the list's orientation): the default spacing. */
    @Suppress("UNUSED_PARAMETER")
    constructor(context: Context?, orientation: Int) : this()
    private val spacing: Int = lookup(spacing)
    private val divider = GradientDrawable()

    init {
        divider.shape = GradientDrawable.RECTANGLE
        divider.setColor(color)
    }

    /**
     * Sets the spacing above the given [View]; the first item gets none.
     * The tag of the given [View] decides whether the spacing applies.
     * @param outRect The output [Rect]
     * @param view The [View] associated with the custom spacing
     * @param parent The parent [RecyclerView]
     * @param state The state of the [RecyclerView]
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) == 0) {
            return
        }
        // A missing tag or true both count as included. Only an explicit false gives zero
        // spacing.
        outRect.top = if (view.getTag(R.id.include_item_decoration) as Boolean? != false) spacing else 0

    }

    /**
     * Draw divider below each view on screen
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val width = parent.width

        // Uses the same tag rule as the offsets. The divider spans the parent's full width,
        // starting below the child's bottom margin and spacing pixels tall. For example, bottom
        // 100, margin 8 and spacing 2 give 108 to 110.
        parent.children.filter { it.getTag(R.id.include_item_decoration) as Boolean? != false }.forEach { child: View ->
            val params = child.layoutParams as RecyclerView.LayoutParams
            val startY = child.bottom + params.bottomMargin
            val endY = startY + spacing

            divider.setBounds(0, startY, width, endY)
            divider.draw(c)
        }
    }
}

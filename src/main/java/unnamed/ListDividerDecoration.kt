package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The divider line between the rows of a list ([orientation] as LinearLayoutManager's): the
 * library's DividerItemDecoration, drawn one pixel thick in the theme's divider colour.
 */
open class ListDividerDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation) {
    init {
        setDrawable(GradientDrawable().apply {
            setColor(ThemeColors.divider)
            setSize(1, 1)
        })
    }
}

typealias RowDividerDecoration = ListDividerDecoration

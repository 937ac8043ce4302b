package unnamed

import android.content.Context

/** The vetting review's name for the [ListDividerDecoration]. */
class DividerDecoration(context: Context, orientation: Int) : ListDividerDecoration(context, orientation)

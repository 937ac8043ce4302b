package unnamed

import android.view.View
import androidx.activity.FullyDrawnReporterOwner
import androidx.activity.R

/**
 * Sets the [FullyDrawnReporterOwner] of this view.
 */
fun View.setFullyDrawnReporterOwner(fullyDrawnReporterOwner: FullyDrawnReporterOwner) =
    setTag(R.id.report_drawn, fullyDrawnReporterOwner)

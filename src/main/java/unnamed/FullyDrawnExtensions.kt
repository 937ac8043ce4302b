package unnamed

import android.view.View

/**
 * Sets the [FullyDrawnReporterOwner] of this view.
 */
fun View.setFullyDrawnReporterOwner(fullyDrawnReporterOwner: FullyDrawnReporterOwner) =
    setTag(R.id.report_drawn, fullyDrawnReporterOwner)

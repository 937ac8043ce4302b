package unnamed

import android.view.View

/**
 * A [DataFlow] that emits [Unit] when this [View] is clicked.
 *
 * @receiver The view to observe the clicks of.
 */
fun View.clicks(): DataFlow<Unit> = ViewClickDataFlow(this)

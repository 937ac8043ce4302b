package unnamed

import android.content.Context

/** Logs a tap on a button of the app review prompt (the feedback interaction). */
class ClickTracker(private val context: Context) {
    fun track() = EventLogger.create(context).trackInteraction(EventLogger.AppInteractionEvent.Feedback)
}

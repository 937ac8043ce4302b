package unnamed

/** What the mark-complete button shows: the camera icon when a photo is needed, and whether it can be tapped. */
data class MarkCompleteButtonState(val iconShown: Boolean, val enabled: Boolean)

package unnamed

/**
 * Declares one method that produces a Nudge, with a flag for creating child views.
 */
interface ViewCreator {
    fun createView(createChildViews: Boolean): Nudge
}

package unnamed

/**
 * Tracks if a [ConstraintTracker] is not in the required state.
 */
class InvertedConstraintController(tracker: ConstraintTracker<Boolean>) : ConstraintController<Boolean>(tracker) {
    override fun b(workSpec: WorkSpec): Boolean =
        workSpec.j.f()

    /**
     * Returns the negation of the tracked value, inverting the tracker's state.
     */
    override fun c(value: Boolean): Boolean =
        !value
}

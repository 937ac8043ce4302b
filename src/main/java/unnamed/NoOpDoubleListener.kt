package unnamed

/**
 * A listener that ignores the double values it receives.
 */
class NoOpDoubleListener : DoubleListener {
    /**
     * Every value is dropped, so this can fill a required listener slot.
     */
    override fun onValueChanged(value: Double) {
        // Do nothing
    }
}

package unnamed

/**
 * Equality and copy cover both flags, as with any data class.
 */
data class TaskVerificationToggleViewModel(
    val isChecked: Boolean,
    val isEnabled: Boolean
)

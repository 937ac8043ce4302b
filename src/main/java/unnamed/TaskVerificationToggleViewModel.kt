package unnamed

/**
 * Equality and copy cover both flags, as with any data class.
 */
data class TaskVerificationToggleViewModel(
    val isChecked: Boolean,
    val isEnabled: Boolean
) {
    companion object {
        /** The view model under the create form's names. */
        operator fun invoke(isPhotoVerificationChecked: Boolean, isEditable: Boolean) =
            TaskVerificationToggleViewModel(isChecked = isPhotoVerificationChecked, isEnabled = isEditable)
    }
}

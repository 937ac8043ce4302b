package unnamed

/**
 * Callback for confirm and dismiss actions.
 */
interface ActionCallback2 {
    /**
     * Called when the user confirms.
     */
    fun onConfirm()

    /**
     * Called when the user dismisses.
     */
    fun onDismiss()
}

package unnamed

/**
 * The interface of an abstract notifier.
 * The implementation decides how to show a notification.
 */
interface Notifier {
    /**
     * Shows a notification message to a user.
     */
    fun showMessage(message: String?)

    /**
     * Dismisses the presentation of currently showing notification.
     */
    fun dismiss()
}

package unnamed

/**
 * The app's short messages at the bottom of the screen: the platform's toasts.
 */
typealias AppToast = android.widget.Toast

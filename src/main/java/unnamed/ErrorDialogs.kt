package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The dialog for a failed request. An error with its own message shows just that message; one
 * without shows the no-network title and text. [message] replaces the error's text.
 */
object ErrorDialogs {
    @JvmStatic
    @JvmOverloads
    fun createErrorDialog(activity: Context?, throwable: Throwable?, message: String? = null): AlertDialog {
        val text = message ?: ErrorMessages.messageOf(throwable, "")
        val builder = AlertDialogBuilder(activity).setPositiveButton(LocalizedStrings.getOkButtonTitle(), null)
        if (text.isBlank()) {
            builder.setTitle(LocalizedStrings.getNoNetworkTitle()).setMessage(LocalizedStrings.getNoNetworkMessage())
        } else {
            builder.setMessage(text)
        }
        return builder.create()
    }

    @JvmStatic
    fun create(activity: Context?, throwable: Throwable?): AlertDialog = createErrorDialog(activity, throwable)
}

object ErrorDialogFactory {
    @JvmStatic
    fun create(context: Context?, throwable: Throwable?): AlertDialog = ErrorDialogs.createErrorDialog(context, throwable)

    @JvmStatic
    fun createErrorDialog(context: Context?, throwable: Throwable?): AlertDialog = ErrorDialogs.createErrorDialog(context, throwable)
}

object DialogFactory {
    fun createErrorDialog(context: Context?, throwable: Throwable?): AlertDialog = ErrorDialogs.createErrorDialog(context, throwable)
}

/**
 * The error's own text, or the no-network text when it has none.
 */
fun Throwable.messageOf(default: String = LocalizedStrings.getNoNetworkMessage()): String =
    ErrorMessages.messageOf(this, default)

/**
 * For list containers: the error's own text (empty when it has none) and the error dialog.
 */
object ErrorHelper {
    fun message(error: Throwable?): String = ErrorMessages.messageOf(error, "")

    fun createErrorDialog(context: Context, error: Throwable?): AlertDialog = ErrorDialogs.createErrorDialog(context, error)
}

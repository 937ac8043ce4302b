package unnamed

import android.content.Context
import android.widget.Toast

/**
 * The app's short messages at the bottom of the screen.
 */
object AppToast {
    fun makeText(context: Context, text: CharSequence, duration: Int): Toast = Toast.makeText(context, text, duration)
}

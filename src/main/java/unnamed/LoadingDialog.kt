package unnamed

import android.content.Context
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog

/** A dialog with a spinner and a message, shown while something is being sent. */
class LoadingDialog(context: Context) : AlertDialog(context) {
    init {
        setView(ProgressBar(context).apply { isIndeterminate = true })
    }
}

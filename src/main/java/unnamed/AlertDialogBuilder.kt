package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/**
 * The app's alert dialog builder. Takes the (checked) nullable context of fragments and
 * controllers, and also offers a shorter set of setters that keep the builder's type.
 */
open class AlertDialogBuilder(context: Context?) : AlertDialog.Builder(checkNotNull(context)) {
    fun message(message: CharSequence?): AlertDialogBuilder = apply { setMessage(message) }

    fun cancellable(cancellable: Boolean): AlertDialogBuilder = apply { setCancelable(cancellable) }

    fun positiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): AlertDialogBuilder =
        apply { setPositiveButton(text, listener) }
}

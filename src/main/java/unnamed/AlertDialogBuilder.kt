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

    fun build(): AlertDialog = create()

    // The setters a chain ends in build() after: they keep the builder's type.
    override fun setTitle(title: CharSequence?): AlertDialogBuilder = apply { super.setTitle(title) }
    override fun setMessage(message: CharSequence?): AlertDialogBuilder = apply { super.setMessage(message) }
    override fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): AlertDialogBuilder =
        apply { super.setPositiveButton(text, listener) }
    override fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): AlertDialogBuilder =
        apply { super.setNegativeButton(text, listener) }

    fun positiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): AlertDialogBuilder =
        apply { setPositiveButton(text, listener) }
}

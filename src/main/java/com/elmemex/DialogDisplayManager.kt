/*
 * Keeps only one dialog shown through this manager at a time. Each show call dismisses the tracked
 * dialog, then shows and records the new one. It can also tie the new dialog to a Lifecycle so the
 * dialog is dismissed when that lifecycle is destroyed. All entry points share the single
 * currentDialog field.
 */
package com.elmemex

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import unnamed.Logger

object DialogDisplayManager {

    private var currentDialog: Dialog? = null

    @JvmStatic
    fun showDialog(dialog: Dialog) {
        showDialogWithLifecycle(dialog)
    }

    @JvmStatic
    fun show(dialog: Dialog) = showDialog(dialog)

    @JvmStatic
    fun showDialogWithLifecycle(dialog: Dialog, associatedLifecycle: Lifecycle? = (Application.currentActivity() as? AppCompatActivity)?.lifecycle) {
        Logger.debug("displayDialog - old: [${currentDialog}, showing: ${currentDialog?.isShowing}] new: [${dialog}]")

        dismissCurrentDialog()
        currentDialog = dialog
        dialog?.show()

        // Dismiss the dialog when the owning lifecycle is destroyed
        if (associatedLifecycle != null) {
            associatedLifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    Logger.debug("onDestroy")
                    associatedLifecycle.removeObserver(this)
                    // The identity check stops an older dialog's lifecycle from dismissing a newer
                    // dialog that has since replaced it.
                    if (currentDialog === dialog) {
                        dismissCurrentDialog()
                    }
                }
            })
        }
    }

    private fun dismissCurrentDialog() {
        currentDialog?.dismiss()
        currentDialog = null
    }
}

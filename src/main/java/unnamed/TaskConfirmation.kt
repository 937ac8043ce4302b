/*
 * Asks the user to confirm marking a task incomplete, or runs the action at once when a stored
 * preference turns the prompt off. confirm and showMarkIncompleteConfirmation both delegate to
 * show, which reads the preference, logs that the dialog opened and builds an alert with three
 * buttons. The confirm button runs the action. The do-not-show-again button clears the preference
 * and also runs it. The neutral button and cancellation leave the action unrun.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.elmemex.DialogDisplayManager
import unnamed.EventLogger.AppInteractionEvent

/**
 * Manages UI for prompting the user to confirm a task action.
 */
object TaskConfirmation {
    /**
     * Displays the task confirmation prompt, or runs the action right away when the prompt is disabled.
     *
     * @param context - context used to show the prompt, or null
     * @param analytics - event logger
     * @param confirmAction - action executed after the user confirms the prompt
     */
    @JvmStatic
    fun confirm(context: Context?, analytics: EventLogger?, confirmAction: () -> Unit) = show(context, analytics, confirmAction)

    fun showMarkIncompleteConfirmation(context: Context?, eventLogger: EventLogger?, onConfirmTask: () -> Unit) =
        show(context, eventLogger, onConfirmTask)

    fun show(context: Context?, analytics: EventLogger?, confirmAction: () -> Unit) {

        // With a null context or a finishing Activity, the call returns without showing the prompt
        // or running the action.
        if (context == null || (context is Activity && context.isFinishing)) return  // Context invalid.

        val userPrefs = UserPreferences(context)
        val showDialog = userPrefs.getShowTaskConfirmationDialog()

        if (showDialog) {
            analytics?.trackInteraction(AppInteractionEvent.OpenTaskConfirmationDialog)

            val dialog = AlertDialogBuilder(context)
                .setTitle(LocalizedStrings.getTasksMarkAsIncompletePromptTitle())
                .setMessage(LocalizedStrings.getTasksMarkAsIncompletePromptMessage())
                .setPositiveButton(LocalizedStrings.getTasksMarkAsIncompletePromptButton()) { dialog, which ->
                    onConfirmClicked(analytics, confirmAction, dialog, which)
                }.setNegativeButton(LocalizedStrings.getDoNotShowAgainButtonTitle()) { dialog, which ->
                    onDisableClicked(analytics, userPrefs, confirmAction, dialog, which)
                }.setNeutralButton(LocalizedStrings.getCancelButtonTitle()) { dialog, which ->
                    onNeutralClicked(dialog, which)
                }.setOnCancelListener { dialog ->
                    onCancelled(analytics, dialog)
                }.create()

            // The action runs later, from a button callback, so show returns before the user has
            // decided.
            DialogDisplayManager.showDialogWithLifecycle(dialog)
        } else {
            confirmAction.invoke()
        }
    }

    private fun onConfirmClicked(analytics: EventLogger?, confirmAction: () -> Unit, dialog: DialogInterface, which: Int) {
        analytics?.trackInteraction(AppInteractionEvent.ConfirmTaskConfirmationDialog)
        confirmAction.invoke()
    }

    private fun onDisableClicked(analytics: EventLogger?, userPrefs: UserPreferences, confirmAction: () -> Unit, dialog: DialogInterface, which: Int) {
        analytics?.trackInteraction(AppInteractionEvent.DisableTaskConfirmationDialog)
        // Clearing the flag before the action runs means every later call to show skips the dialog
        // and invokes the action directly.
        userPrefs.setShowTaskConfirmationDialog(false)
        confirmAction.invoke()
    }

    private fun onNeutralClicked(dialog: DialogInterface, which: Int) {
        // Do nothing
    }

    /**
     * Only cancellation, such as a back press, is logged; the neutral button logs nothing.
     */
    private fun onCancelled(analytics: EventLogger?, dialog: DialogInterface) {
        analytics?.trackInteraction(AppInteractionEvent.CancelTaskConfirmationDialog)
    }
}

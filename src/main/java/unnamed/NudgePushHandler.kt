/*
 * Handles nudge push messages. When a message arrives or is tapped while the app is in the
 * foreground, the handler shows a non-cancelable dialog on the current activity. Otherwise it
 * either posts a notification or launches MainActivity directly. Both paths, and the dialog's
 * accept button, open the same MainActivity intent, which uses the clear-top, single-top and
 * new-task flags and the launcher category. Accept and decline taps are logged as interaction
 * events.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.elmemex.Application
import com.elmemex.DialogDisplayManager
import com.elmemex.MainActivity

class NudgePushHandler : PushNotificationHandler<PushMessage>() {

    override fun dismiss(pushData: PushMessage) {
        Logger.log("dismissPushNotificationAction: " + pushData)
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    override fun display(pushData: PushMessage) {
        Logger.log("displayPushNotificationAction: " + pushData)
        if (isAppInForeground()) {
            // In the foreground, any notification already posted under this message's id is
            // cancelled first, so the nudge is shown only as the dialog.
            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager?
            notificationManager?.cancel(pushData.notificationId)
            showOfferPrompt()
        } else {
            val activityIntent = MainActivity.createIntent(context, 0)
            // Clear-top with single-top brings an existing MainActivity to the front instead of
            // stacking a new one. New-task is required when the activity is started from a context
            // that is not an activity.
            activityIntent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_NEW_TASK)
            activityIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            val pendingIntent: PendingIntent
            // FLAG_IMMUTABLE exists only from API 23, so older devices get the intent with
            // FLAG_UPDATE_CURRENT alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Every nudge uses request code 0. With FLAG_UPDATE_CURRENT, each new nudge reuses
                // one PendingIntent and replaces its extras.
                pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    activityIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    activityIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT)
            }
            val notification: Notification = PushNotificationFactory.createNotificationArguments(context, pushData)
            notification.contentIntent = pendingIntent
            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager?
            if (notificationManager != null) {
                notificationManager.notify(pushData.notificationId, notification)
            }
        }
    }

    /**
     * Every message handled here is reported as a Nudge push type, whatever it contains.
     */
    override fun getCategory(pushData: PushMessage): AnalyticsEvent.PushType {
        return AnalyticsEvent.PushType.Nudge
    }

    /**
     * A tap on the notification follows the same foreground and background split as display. In
     * the background it opens MainActivity at once instead of posting anything.
     */
    override fun onAction(pushData: PushMessage) {
        Logger.log("onPushNotificationAction: " + pushData)
        if (isAppInForeground()) {
            showOfferPrompt()
        } else {
            openMainActivity()
        }
    }

    fun openMainActivity() {
        val activityIntent = MainActivity.createIntent(context, 0)
        activityIntent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_NEW_TASK)
        activityIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        context.startActivity(activityIntent)
    }

    /**
     * Needs a current activity that is not finishing; otherwise it only logs. The dialog is built
     * and shown on that activity's UI thread, because dialogs must be created on the main thread.
     */
    fun showOfferPrompt() {
        val currentActivity = Application.activityTracker.currentActivity()
        if (currentActivity != null && !currentActivity.isFinishing) {
            currentActivity.runOnUiThread {
                // Because the dialog cannot be cancelled, the user must choose. OK logs
                // PushAccepted and then opens MainActivity, while cancel only logs PushDeclined.
                val dialog = AlertDialogBuilder(currentActivity)
                    .setTitle(LocalizedStrings.getPushNotificationTitle())
                    .setMessage(LocalizedStrings.getNudgeAlertBody())
                    .setCancelable(false)
                    .setPositiveButton(LocalizedStrings.getNudgeAlertOk()) { _, _ ->
                        EventLogger.create(context)
                            .trackInteraction(EventLogger.AppInteractionEvent.PushAccepted)
                        openMainActivity()
                    }
                    .setNegativeButton(LocalizedStrings.getNudgeAlertCancel()) { _, _ ->
                        EventLogger.create(context)
                            .trackInteraction(EventLogger.AppInteractionEvent.PushDeclined)
                    }
                    .create()
                DialogDisplayManager.showDialogWithLifecycle(dialog)
            }
        } else {
            Logger.log("cannot display offer prompt currentActivity: " + currentActivity)
        }
    }

}

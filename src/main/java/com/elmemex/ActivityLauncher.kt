/*
 * Builds and starts Android screens through a sealed family of launchers, each holding one
 * prepared Intent. Apart from NoOpLauncher, each subclass gets its Intent from a companion factory
 * that calls the target activity's own intent builder with the given Context. Its canLaunch looks
 * at the activity the shared Application.tracker reports as current, so the same screen is not
 * stacked on itself. launch starts the Intent only from a supplied activity and never checks
 * canLaunch. foregroundLaunch checks canLaunch first and can fall back to the application context
 * when no activity is given.
 */
package com.elmemex

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.elmemex.holding.HoldingActivity
import com.elmemex.maintenance.MaintenanceActivity
import com.elmemex.migration.MigrationActivity
import com.elmemex.profile.datepicker.ProfileDatePickerActivity
import com.elmemex.profile.editprofile.EditProfileActivity
import com.elmemex.profilesetup.ProfileSetupActivity
import com.elmemex.terms.TermsActivity
import com.elmemex.theme.DownloadThemeActivity
import com.elmemex.timeclock.TimeClockActivity
import com.elmemex.unauthorized.UnauthorizedActivity
import com.elmemex.update.AppUpdateActivity
import com.yalantis.ucrop.UCropActivity
import unnamed.AlertDialogBuilder
import unnamed.ClockInStatus
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.User2

/**
 * ActivityLauncher launches an Activity subclass with a foreground (from background) condition or typical launch.
 * @launchIntent if this is null, launching does nothing
 */
sealed class ActivityLauncher(val launchIntent: Intent?) {

    /**
     * Wraps the TermsActivity intent from createIntent with the flag true; the next two launchers
     * differ only in which TermsActivity builder they call.
     */
    class TermsLauncher(launchIntent: Intent) : ActivityLauncher(launchIntent) {
        companion object TermsLauncherFactory {
            fun factory(context: Context): TermsLauncher {
                val intent = TermsActivity.createIntent(context, true)
                return TermsLauncher(intent)
            }
        }
        /**
         * All three terms launchers share this rule: any screen of TermsActivity, whichever
         * variant, blocks a new one.
         */
        override fun canLaunch(): Boolean {
            return Application.tracker.currentActivity() !is TermsActivity
        }
    }

    /**
     * Same as TermsLauncher, but the Intent comes from createOptionIntent.
     */
    class TermsOptionLauncher(launchIntent: Intent) : ActivityLauncher(launchIntent) {
        companion object TermsOptionLauncherFactory {
            fun factory(context: Context): TermsOptionLauncher {
                val intent = TermsActivity.createOptionIntent(context, true)
                return TermsOptionLauncher(intent)
            }
        }
        override fun canLaunch(): Boolean {
            return Application.tracker.currentActivity() !is TermsActivity
        }
    }

    /**
     * Same as TermsLauncher, but the Intent comes from createAltIntent.
     */
    class TermsAltLauncher(launchIntent: Intent) : ActivityLauncher(launchIntent) {
        companion object TermsAltLauncherFactory {
            fun factory(context: Context): TermsAltLauncher {
                val intent = TermsActivity.createAltIntent(context, true)
                return TermsAltLauncher(intent)
            }
        }
        override fun canLaunch(): Boolean {
            return Application.tracker.currentActivity() !is TermsActivity
        }
    }

    /**
     * Targets AppUpdateActivity and is refused only while that activity is current.
     */
    class AppUpdateLauncher(launchIntent: Intent): ActivityLauncher(launchIntent) {
        companion object AppUpdateLauncherFactory {
            fun factory(context: Context): AppUpdateLauncher {
                val intent = AppUpdateActivity.createIntent(context)
                return AppUpdateLauncher(intent)
            }
        }
        override fun canLaunch(): Boolean {
            return Application.tracker.currentActivity() !is AppUpdateActivity
        }
    }

    class MigrationLauncher(launchIntent: Intent): ActivityLauncher(launchIntent) {
        companion object MigrationLauncherFactory {
            fun factory(context: Context): MigrationLauncher {
                val intent = MigrationActivity.createIntent(context)
                return MigrationLauncher(intent)
            }
        }
        override fun canLaunch(): Boolean {
            return Application.tracker.currentActivity() !is MigrationActivity
        }
    }

    /**
     * Targets UnauthorizedActivity, whose intent is built from the optional user.
     */
    class UnauthorizedLauncher(launchIntent: Intent): ActivityLauncher(launchIntent) {
        companion object UnauthorizedLauncherFactory {
            /**
             * A null user is passed through to the intent factory unchanged.
             */
            fun factory(context: Context, user: User2?): UnauthorizedLauncher {
                val intent = UnauthorizedActivity.createIntent(context, user)
                return UnauthorizedLauncher(intent)
            }
        }
        override fun canLaunch(): Boolean {
            return Application.tracker.currentActivity() !is UnauthorizedActivity
        }
    }

    class HoldingLauncher(launchIntent: Intent): ActivityLauncher(launchIntent) {
        companion object HoldingLauncherFactory {
            fun factory(context: Context): HoldingLauncher {
                val intent = HoldingActivity.createIntent(context)
                return HoldingLauncher(intent)
            }
        }
        /**
         * Refuses while any of four activities is current, not only HoldingActivity; for example,
         * with EditProfileActivity or UCropActivity on top, this returns false and
         * foregroundLaunch does nothing.
         */
        override fun canLaunch(): Boolean {
            val tracker = Application.tracker
            return tracker.currentActivity() !is HoldingActivity &&
                    tracker.currentActivity() !is EditProfileActivity &&
                    tracker.currentActivity() !is ProfileDatePickerActivity &&
                    tracker.currentActivity() !is UCropActivity
        }
    }

    class MainLauncher(launchIntent: Intent): ActivityLauncher(launchIntent) {
        companion object MainLauncherFactory {
            fun factory(context: Context): MainLauncher {
                val intent = MainActivity.createIntent(context, 0)
                return MainLauncher(intent)
            }
        }
        override fun canLaunch(): Boolean {
            return Application.tracker.currentActivity() !is MainActivity
        }
    }

    class MaintenanceLauncher(launchIntent: Intent): ActivityLauncher(launchIntent) {
        companion object MaintenanceLauncherFactory {
            fun factory(context: Context): MaintenanceLauncher {
                val intent = MaintenanceActivity.Navigator.createIntent(context)
                return MaintenanceLauncher(intent)
            }
        }
        override fun canLaunch(): Boolean {
            return Application.tracker.currentActivity() !is MaintenanceActivity
        }
    }

    /**
     * Carries a null Intent, so every path through it only logs; the logged intent always prints
     * as null.
     */
    class NoOpLauncher : ActivityLauncher(null) {
        override fun canLaunch(): Boolean {
            return false
        }
        /**
         * Overrides launch so that even a non-null activity starts nothing.
         */
        override fun launch(fromActivity: Activity?) {
            Logger.instance.log("launchFrom $fromActivity: $launchIntent")
        }
        override fun foregroundLaunch(fromActivity: Activity?) {
            Logger.instance.log("foregroundLaunchFrom $fromActivity: $launchIntent")
        }
    }

    class ProfileSetupLauncher(launchIntent: Intent): ActivityLauncher(launchIntent) {
        companion object ProfileSetupLauncherFactory {
            fun factory(context: Context): ProfileSetupLauncher {
                val intent = ProfileSetupActivity.createIntent(context)
                return ProfileSetupLauncher(intent)
            }
        }
        /**
         * Refuses while ProfileSetupActivity or its date picker or crop screen is current, so
         * reopening setup cannot stack over those screens.
         */
        override fun canLaunch(): Boolean {
            val tracker = Application.tracker
            return tracker.currentActivity() !is ProfileSetupActivity &&
                    tracker.currentActivity() !is ProfileDatePickerActivity &&
                    tracker.currentActivity() !is UCropActivity
        }
    }

    class TimeClockLauncher(launchIntent: Intent): ActivityLauncher(launchIntent) {
        companion object TimeClockLauncherFactory {
            /**
             * The clock-in stage is passed through to TimeClockActivity's intent builder; the
             * launcher keeps no copy of it.
             */
            fun factory(context: Context, stage: ClockInStatus): TimeClockLauncher {
                val intent = TimeClockActivity.createIntent(context, stage)
                return TimeClockLauncher(intent)
            }
        }
        override fun canLaunch(): Boolean {
            return Application.tracker.currentActivity() !is TimeClockActivity
        }
    }

    class DownloadThemeLauncher(launchIntent: Intent): ActivityLauncher(launchIntent) {
        companion object DownloadThemeLauncherFactory {
            fun factory(context: Context): DownloadThemeLauncher {
                val intent = DownloadThemeActivity.createIntent(context)
                return DownloadThemeLauncher(intent)
            }
        }
        override fun canLaunch(): Boolean {
            return Application.tracker.currentActivity() !is DownloadThemeActivity
        }
        /**
         * Replaces the default background launch with the dialog path, so the NEW_TASK and
         * CLEAR_TASK flags of the base version are never set here.
         */
        override fun foregroundLaunch(fromActivity: Activity?) {
            launchWithDialog(fromActivity)
        }
        fun launchWithDialog(fromActivity: Activity?) {
            // canLaunch is checked only once, before the dialog is built, and not again when the
            // button is pressed.
            if (!canLaunch()) return

            // With no usable activity the intent is started straight away from the application
            // context, without a dialog.
            if (fromActivity == null || fromActivity.isFinishing) {
                Application.tracker.applicationContext().startActivity(launchIntent)
                return
            }

            // The dialog cannot be cancelled, so only the OK button closes it; pressing it starts
            // the theme download from the same activity.
            val alertDialog = AlertDialogBuilder(fromActivity)
                    .setTitle(LocalizedStrings.getThemeUpdateAlertTitle())
                    .setMessage(LocalizedStrings.getThemeUpdateAlertMessage())
                    .setPositiveButton(LocalizedStrings.getOkButtonTitle()) { _, _ ->
                        fromActivity.startActivity(launchIntent)
                    }
                    .setCancelable(false)
                    .create()
            // The dialog is handed to DialogDisplayManager rather than shown directly on
            // fromActivity.
            DialogDisplayManager.showDialogWithLifecycle(alertDialog)
        }
    }

    /**
     * whether the activity may be launched, given the activity currently shown
     */
    abstract fun canLaunch(): Boolean

    /**
     * launches the activity from the background
     */
    open fun foregroundLaunch(fromActivity: Activity?) {
        // A null intent, as in NoOpLauncher, skips everything including the log line.
        launchIntent?.let {
            if (canLaunch()) {
                Logger.instance.log("foregroundLaunchFrom $fromActivity: $launchIntent")
                // With no activity there is nothing to start from, so the application context is
                // used instead.
                if (fromActivity == null) {
                    val applicationContext = Application.tracker.applicationContext()
                    // Assigning flags replaces any flags already on the intent, and the change
                    // stays on the held launchIntent, so later launch calls on this launcher reuse
                    // NEW_TASK and CLEAR_TASK. Starting from a non-activity context needs
                    // NEW_TASK, and CLEAR_TASK clears the target task, leaving the new screen
                    // alone in it.
                    it.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    applicationContext.startActivity(it)
                } else {
                    // With an activity the intent starts unchanged, inside that activity's task.
                    fromActivity.startActivity(it)
                }
            }
        }
    }

    /** The spellings callers use for [launch]. */
    fun start(fromActivity: Activity?) = launch(fromActivity)
    /**
     * Each alias simply forwards to launch, so overriding launch changes all three.
     */
    fun navigate(fromActivity: Activity?) = launch(fromActivity)
    fun navigateFrom(fromActivity: Activity?) = launch(fromActivity)

    /**
     * launches the activity from the foreground
     * @fromActivity if this is null, launching does nothing
     */
    open fun launch(fromActivity: Activity?) {
        // Unlike foregroundLaunch, this path never calls canLaunch, so the target can be started
        // even while it is already current.
        launchIntent?.let {
            Logger.instance.log("launchFrom $fromActivity: $launchIntent")
            // There is no application-context fallback here, so a null activity logs the attempt
            // but starts nothing.
            fromActivity?.let { nonNullActivity ->
                nonNullActivity.startActivity(it)
            }
        }
    }
}

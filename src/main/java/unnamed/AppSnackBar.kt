package unnamed

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

/** The activity feed's name for the app's error snack bars ([Snackbars]). */
object AppSnackBar {

    /**
     * A snack bar over [activity]'s content in the error colour: [message] for [duration] (one of
     * Snackbar's LENGTH_ values); [dismissable] adds an OK action that closes it.
     */
    fun showErrorLength(activity: Activity, message: String, duration: Int, dismissable: Boolean): Snackbar =
        Snackbars.create(activity, message, duration, if (dismissable) LocalizedStrings.getOkButtonTitle() else null, true)
}

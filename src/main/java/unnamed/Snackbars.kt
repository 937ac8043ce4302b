package unnamed

import android.app.Activity
import com.google.android.material.snackbar.Snackbar

object Snackbars {
    /**
     * A snackbar over [activity]'s content; [duration] is one of Snackbar's LENGTH_ values. With an
     * [actionTitle] it gets an action that dismisses it; [isError] shows it in the error colour.
     */
    @JvmStatic
    fun create(activity: Activity, message: CharSequence, duration: Int, actionTitle: CharSequence?, isError: Boolean): Snackbar {
        val snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, duration)
        actionTitle?.let { snackbar.setAction(it) { snackbar.dismiss() } }
        if (isError) snackbar.view.setBackgroundColor(ThemeColors.errorColor)
        return snackbar
    }
}

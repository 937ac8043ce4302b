package unnamed

import android.widget.TextView

/** Styles views the way the app's screens share. */
object ViewStyler {

    fun applyButtonStyle(button: TextView, color: Int) = ButtonStyles.applyStyle(button, color)
}

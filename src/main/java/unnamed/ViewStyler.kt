package unnamed

import android.widget.TextView
import androidx.core.widget.TextViewCompat

/** Styles views the way the app's screens share. */
object ViewStyler {

    fun applyButtonStyle(button: TextView, color: Int) = ButtonStyles.applyStyle(button, color)

    /** Sizes [view]'s text to fit, from [minSize] to [maxSize] by [step] (sizes in [unit], a TypedValue unit). */
    fun applyDefaults(view: TextView, minSize: Int, maxSize: Int, step: Int, unit: Int) =
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, minSize, maxSize, step, unit)

    fun setUniform(view: TextView, minSize: Int, maxSize: Int, step: Int, unit: Int) = applyDefaults(view, minSize, maxSize, step, unit)
}

/*
 * Sets the paint's typeface and size for both measuring and drawing, so layout and rendering
 * agree. The sp size is converted with the system's display metrics, not the view's.
 */
package unnamed

import android.content.res.Resources
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.TypedValue

/** Gives the text it spans the typeface and size of [font]. */
class TextAppearanceSpan2(private val font: TypefaceSpec) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) = updateMeasureState(paint)

    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = font.typeface()
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, font.size(), Resources.getSystem().displayMetrics)
    }
}

/*
 * Converts dp values to whole pixels using the system display metrics.
 */
package unnamed

import android.content.res.Resources
import android.util.TypedValue

class DensityUtils {
    companion object {
        val converter get() = this

        fun lookup(dp: Int) = dpToPx(dp)

        @JvmStatic
        fun dpToPx(dpValue: Int): Int {
            // With density 1.5, 3 dp becomes 4.5 and toInt truncates it to 4.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), Resources.getSystem().displayMetrics).toInt()
        }
    }
}

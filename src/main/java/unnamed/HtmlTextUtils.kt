package unnamed

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** HTML text as styled text. */
object HtmlTextUtils {
    /** [html] as styled text; [flags] as HtmlCompat takes them (0 is the legacy mode). */
    @JvmStatic
    fun fromHtml(html: String, flags: Int): Spanned = HtmlCompat.fromHtml(html, flags)
}

/*
 * Email for a program, whose HTML body is rendered to styled text in legacy mode; a
 * whitespace-only body counts as no body.
 */
package unnamed

import android.text.Spanned
import androidx.core.text.HtmlCompat

data class Email(val program: Program,
                 val subject: String?,
                 val body: String,
                 val link: String) {

    fun getSpannedBody(): Spanned {
        return HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    fun hasBody(): Boolean {
        return body.isBlank().not()
    }
}

package unnamed

import android.text.TextUtils

/**
 * A buzz as an e-mail: its title as the [subject]; its texts, one paragraph each, and the link to
 * its file as the HTML [body].
 */
class BuzzShareContent(buzzModel: BuzzModel) {
    val subject: String = buzzModel.title.orEmpty()

    val body: String = buildString {
        buzzModel.contents.orEmpty().mapNotNull { it.text }.forEach { append("<p>").append(TextUtils.htmlEncode(it)).append("</p>") }
        buzzModel.file?.link?.takeIf { it.isNotBlank() }?.let { link ->
            val encoded = TextUtils.htmlEncode(link)
            append("<p><a href=\"").append(encoded).append("\">").append(encoded).append("</a></p>")
        }
    }
}

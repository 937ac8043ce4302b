package unnamed

/** HTML text as styled text: AndroidX's HtmlCompat (its fromHtml flags 0 is the legacy mode). */
typealias HtmlTextUtils = androidx.core.text.HtmlCompat

package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

/**
 * Opens [url] in the browser (or the app that handles it). False when there is no context, no
 * url or nothing on the device to open it.
 */
fun openWeblink(context: Context?, url: String?): Boolean {
    if (context == null || url.isNullOrBlank()) return false
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

@JvmName("openWeblinkFrom")
fun Context?.openWeblink(url: String?): Boolean = openWeblink(this, url)

/**
 * Makes the web links in this view's text clickable: a click hands the link's URL to [onClick]
 * instead of opening it.
 */
fun TextView.linkifyWithClick(onClick: (String) -> Any?) {
    val linked = SpannableString(text)
    Linkify.addLinks(linked, Linkify.WEB_URLS)
    linked.getSpans(0, linked.length, URLSpan::class.java).forEach { span ->
        val start = linked.getSpanStart(span)
        val end = linked.getSpanEnd(span)
        val flags = linked.getSpanFlags(span)
        linked.removeSpan(span)
        linked.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick(span.url)
            }
        }, start, end, flags)
    }
    text = linked
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * As [linkifyWithClick]; a link held down for a long press hands its URL to [onLongClick] instead
 * of [onClick]. A long press on the rest of the text stays the view's own.
 */
fun TextView.linkifyWithClickAndLongClick(onClick: (String) -> Unit, onLongClick: (String) -> Unit) {
    val linked = SpannableString(text)
    Linkify.addLinks(linked, Linkify.WEB_URLS)
    text = linked
    movementMethod = MentionMovementMethod.getInstance().apply {
        setOnLinkClickListener { _, url -> onClick(url); true }
        setOnLinkLongClickListener { _, url -> onLongClick(url); true }
    }
}

/** [linkifyWithClick] for callers that hand in a function returning a value. */
fun TextView.handleLinkClicks(onClick: (String) -> Any?) = linkifyWithClick { onClick(it) }

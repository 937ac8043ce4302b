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
fun TextView.linkifyWithClick(onClick: (String) -> Unit) {
    val linked = SpannableString(text)
    Linkify.addLinks(linked, Linkify.WEB_URLS)
    linked.getSpans(0, linked.length, URLSpan::class.java).forEach { span ->
        val start = linked.getSpanStart(span)
        val end = linked.getSpanEnd(span)
        val flags = linked.getSpanFlags(span)
        linked.removeSpan(span)
        linked.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick(span.url)
        }, start, end, flags)
    }
    text = linked
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Makes the web links in this view's text clickable as [linkifyWithClick] does; a press on a link
 * held for a long press goes to [onLongClick] instead of [onClick].
 */
fun TextView.linkifyWithClickAndLongClick(onClick: (String) -> Unit, onLongClick: (String) -> Unit) {
    var pressedAt = 0L
    linkifyWithClick { url ->
        if (android.os.SystemClock.uptimeMillis() - pressedAt >= android.view.ViewConfiguration.getLongPressTimeout()) onLongClick(url)
        else onClick(url)
    }
    movementMethod = object : LinkMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: android.text.Spannable, event: android.view.MotionEvent): Boolean {
            if (event.action == android.view.MotionEvent.ACTION_DOWN) pressedAt = event.downTime
            return super.onTouchEvent(widget, buffer, event)
        }
    }
}

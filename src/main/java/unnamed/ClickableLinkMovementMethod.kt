package unnamed

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Moves through a text's links as [LinkMovementMethod] does, but hands a tapped link's URL to the
 * listener first: the link is opened only when the listener leaves it (returns false). Each
 * [getInstance] is a method of its own, so every text view may have its own listener.
 */
class ClickableLinkMovementMethod : LinkMovementMethod() {

    private var onLinkClick: ((TextView, String) -> Boolean)? = null

    fun setOnLinkClickListener(listener: (widget: TextView, url: String) -> Boolean) {
        onLinkClick = listener
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val listener = onLinkClick
        if (listener != null && event.action == MotionEvent.ACTION_UP) {
            val link = linkAt(widget, buffer, event)
            if (link != null && listener(widget, link.url)) return true
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        fun getInstance() = ClickableLinkMovementMethod()

        /** The link under [event] in [widget]'s text, if any. */
        fun linkAt(widget: TextView, buffer: Spannable, event: MotionEvent): URLSpan? {
            val layout = widget.layout ?: return null
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val line = layout.getLineForVertical(y)
            val offset = layout.getOffsetForHorizontal(line, x.toFloat())
            return buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
        }
    }
}

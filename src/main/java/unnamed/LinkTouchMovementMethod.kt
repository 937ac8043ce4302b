package unnamed

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Moves through a text's links like [LinkMovementMethod], but hands a tapped link's URL to the
 * listener set with [setOnLinkClickListener]; a link the listener does not take opens as usual.
 */
class LinkTouchMovementMethod : LinkMovementMethod() {

    private var onLinkClick: ((TextView?, String?) -> Boolean)? = null

    fun setOnLinkClickListener(listener: (TextView?, String?) -> Boolean) {
        onLinkClick = listener
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val listener = onLinkClick
        if (event.action != MotionEvent.ACTION_UP || listener == null) return super.onTouchEvent(widget, buffer, event)
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val layout = widget.layout ?: return super.onTouchEvent(widget, buffer, event)
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        val link = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
        return if (link != null && listener(widget, link.url)) true else super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        /** A new instance: each text view keeps its own listener. */
        fun getInstance() = LinkTouchMovementMethod()
    }
}

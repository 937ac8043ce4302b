/*
 * Shows a buzz's file as a full-width preview row. The click listener is set once, when the holder
 * is made, and reads the holder's item at tap time. Because of that, a recycled holder reports the
 * row it shows now, and a tap before any bind reports nothing.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.common.view.media.rounded.RoundedMediaPreviewView

/** The media row of a buzz's detail: the file's preview; a tap hands the item to [observer]. */
class BuzzMediaRowDelegate(private val observer: EventHandler) :
    BaseRowAdapter<BuzzMediaItem, BuzzMediaRowDelegate.MediaViewHolder>(231094) {

    class MediaViewHolder(val previewView: RoundedMediaPreviewView) : RecyclerView.ViewHolder(previewView) {
        var item: BuzzMediaItem? = null
    }

    override fun createViewHolder(parent: ViewGroup): MediaViewHolder {
        val previewView = RoundedMediaPreviewView(parent.context)
        previewView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, Dimensions.dpToPx(200))
        return MediaViewHolder(previewView).also { holder ->
            previewView.setOnClickListener { holder.item?.let(observer::handleEvent) }
        }
    }

    override fun bind(viewHolder: MediaViewHolder, rowItem: BuzzMediaItem) {
        // This must be set on each bind so that the listener from createViewHolder hands the
        // observer this row and not an earlier one.
        viewHolder.item = rowItem
        viewHolder.previewView.bindViewable(rowItem)
    }
}

/*
 * Each card view is built once per holder, and its observer reads holder.item only when a tap
 * arrives, so a recycled view reports taps for the model that bind stored last rather than the one
 * it was created with. Taps that come before any bind find a null item and are dropped. Media and
 * link taps take the id and media link from the model's createView(false).
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.nudgefeed.cardview.offer.NudgeCardReminderView

/** The nudge feed's reminder cards: taps on the card, its read button, its media and its links go to [listener]. */
class ReminderRowDelegate(viewType: Int, private val listener: Listener) :
    BaseRowAdapter<ReminderModel, CardHolder<NudgeCardReminderView, ReminderModel>>(viewType) {

    interface Listener : NudgeFeedListener {
        fun onClickReminderCard(viewable: ReminderViewable)
        fun onClickReminderReadButton(viewable: ReminderViewable)
    }

    /**
     * The observer is set here, once per holder, and not in bind, so rebinding never stacks
     * observers on a view.
     */
    override fun createViewHolder(parent: ViewGroup): CardHolder<NudgeCardReminderView, ReminderModel> {
        val holder = CardHolder<NudgeCardReminderView, ReminderModel>(NudgeCardReminderView(parent.context))
        holder.view.setObserver(object : NudgeCardReminderView.ReminderObserver {
            override fun onCardClicked() { holder.item?.let(listener::onClickReminderCard) }
            override fun onReadClicked() { holder.item?.let(listener::onClickReminderReadButton) }
            override fun onMediaClicked() { holder.item?.createView(false)?.let { listener.onMediaClicked(it.id, it.mediaLink) } }
            override fun onLinkClicked(urlString: String) { holder.item?.createView(false)?.let { listener.onClickTextLink(it.id, urlString) } }
        })
        return holder
    }

    /**
     * The model is stored first, so the observer's callbacks refer to this row from now on.
     */
    override fun bind(viewHolder: CardHolder<NudgeCardReminderView, ReminderModel>, rowItem: ReminderModel) {
        viewHolder.item = rowItem
        viewHolder.view.bind(rowItem)
        // This runs after view.bind, so the model's gravity is the last one set on the read
        // button.
        viewHolder.view.readButton.gravity = rowItem.getGravity()
    }
}

/** The row of a nudge card ([view], the list's width) and the card's model, once bound. */
class CardHolder<V : View, T>(val view: V) : RecyclerView.ViewHolder(view) {
    var item: T? = null

    init {
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }
}

/*
 * Creates a NudgeCardPinnedContentView for each holder, wired to the observer once at creation,
 * and rebinds it with each row's PinnedContentModel.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.nudgefeed.cardview.NudgeCardPinnedContentView

/** The nudge feed's pinned content card; its button goes to [pinnedObserver]. */
class PinnedContentRowDelegate(viewType: Int, private val pinnedObserver: NudgeCardPinnedContentView.PinnedContentObserver) :
    BaseRowAdapter<PinnedContentModel, CardHolder<NudgeCardPinnedContentView, PinnedContentModel>>(viewType) {

    /**
     * The observer is set here, not on bind, so a recycled view keeps it.
     */
    override fun createViewHolder(parent: ViewGroup) =
        CardHolder<NudgeCardPinnedContentView, PinnedContentModel>(NudgeCardPinnedContentView(parent.context).apply { setObserver(pinnedObserver) })

    override fun bind(viewHolder: CardHolder<NudgeCardPinnedContentView, PinnedContentModel>, rowItem: PinnedContentModel) = viewHolder.view.bind(rowItem)
}

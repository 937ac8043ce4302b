/*
 * Makes and fills the nudge feed's question card rows. Each holder's observer is set once, when
 * the holder is made, and reads holder.item only when a tap comes, so one holder serves every row
 * it is later bound to; taps before any bind are dropped.
 */
package unnamed

import android.view.ViewGroup
import com.elmemex.nudgefeed.cardview.offer.NudgeCardQuestionView

/** The nudge feed's question cards: taps on the card, an answer, its media and its links go to [listener]. */
class QuestionRowDelegate(viewType: Int, private val listener: Listener) :
    BaseRowAdapter<QuestionModel, CardHolder<NudgeCardQuestionView, QuestionModel>>(viewType) {

    interface Listener : NudgeFeedListener {
        fun onClickQuestionCard(viewable: QuestionCardViewable)
        fun onClickQuestionAnswerButton(answerId: String, viewable: QuestionCardViewable)
    }

    override fun createViewHolder(parent: ViewGroup): CardHolder<NudgeCardQuestionView, QuestionModel> {
        val holder = CardHolder<NudgeCardQuestionView, QuestionModel>(NudgeCardQuestionView(parent.context))
        holder.view.setObserver(object : NudgeCardQuestionView.QuestionObserver {
            override fun onCardClicked() { holder.item?.let(listener::onClickQuestionCard) }
            override fun onAnswerSelected(answerId: String) { holder.item?.let { listener.onClickQuestionAnswerButton(answerId, it) } }
            // getNudge(false, null) gives the request for a plain view of the card with no answer,
            // and its id and media link go to the listener.
            override fun onMediaClicked() { holder.item?.getNudge(false, null)?.let { listener.onMediaClicked(it.id, it.mediaLink) } }
            override fun onLinkClicked(urlString: String) { holder.item?.getNudge(false, null)?.let { listener.onClickTextLink(it.id, urlString) } }
        })
        return holder
    }

    override fun bind(viewHolder: CardHolder<NudgeCardQuestionView, QuestionModel>, rowItem: QuestionModel) {
        // Set before the view binds, so taps from then on name this row.
        viewHolder.item = rowItem
        viewHolder.view.bind(rowItem)
    }
}

/*
 * Lays out received reactions as wrapping chips using a ConstraintLayout Flow helper. Each call to
 * accept rebuilds everything. clearReactions drops all children and constraints, then the Flow is
 * added back and pinned to the parent's four edges. Next, one ChatReceivedReactionItemView per
 * view model is bound, added, and has its id collected into the Flow's referencedIds. Throttled
 * taps and long presses go to the optional ReactionListener with that item's reactionType. The
 * alignment property moves the packed chain through the Flow's horizontal bias.
 */
package com.elmemex.chat.reaction.received

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import java.util.concurrent.TimeUnit
import unnamed.ChatReceivedReactionItemViewModel
import unnamed.ChatRowData
import unnamed.Consumer
import unnamed.ThemeColors
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.clicks
import unnamed.lookup
import io.reactivex.rxkotlin.subscribeBy

class ChatReceivedReactionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), Consumer<List<ChatReceivedReactionItemViewModel>> {

    /**
     * The bias places the packed chain: 0 pushes it to the start edge and 1 to the end.
     */
    enum class ReactionAlignment(
        val bias: Float
    ) {
        START(bias = 0f),
        END(bias = 1f)
    }

    // region Interfaces

    interface ReactionListener {
        /**
         * Both callbacks receive the reactionType of the view model behind the touched chip.
         */
        fun onReactionLongPress(reactionType: ChatRowData)
        fun onReactionClick(reactionType: ChatRowData)
    }

    // endregion

    // region Properties

    private lateinit var flowLayout: Flow

    /**
     * The click lambdas read this property when an event fires, so a listener set after accept
     * still receives events from existing chips.
     */
    var observer: ReactionListener? = null

    /**
     * Renamed on the JVM so it does not clash with the property's generated setter, which has the
     * same signature. Both write the same field.
     */
    @JvmName("assignObserver")
    fun setObserver(observer: ReactionListener?) {
        this.observer = observer
    }

    /** Where the reactions line up ([setReactionAlignment]). */
    var reactionAlignment: ReactionAlignment = ReactionAlignment.START
        /**
         * Renamed to avoid a JVM clash with the public setReactionAlignment function. The setter
         * stores the value and then applies its bias.
         */
        @JvmName("applyReactionAlignment")
        set(alignment) {
            field = alignment
            setReactionAlignment(alignment)
        }

    // endregion

    // region Initializers

    init {
        // Full width gives the bias room to move the chain. Height follows the rows.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // flowLayout is lateinit, so it must exist before accept or setReactionAlignment reach it.
        setupFlowLayout()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupFlowLayout()
    }

    // endregion

    // region Consumer implementation

    override fun accept(viewModels: List<ChatReceivedReactionItemViewModel>) {
        clearReactions()

        // Configure ConstraintSet for flow layout
        val constraintSet = ConstraintSet().apply {
            clone(this)
            // Pinning the Flow to all four parent edges is what lets the horizontal bias shift it.
            connect(flowLayout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(flowLayout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            connect(flowLayout.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(flowLayout.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        }

        // clearReactions removed the Flow, so it is added back before the constraint set is
        // applied.
        addView(flowLayout)
        constraintSet.applyTo(this)

        // Add reaction views
        val referencedIds = viewModels.map { viewModel ->
            val itemView = ChatReceivedReactionItemView(context).apply {
                // The item is bound before it is added, so it appears already filled.
                accept(viewModel)
                // throttleFirst passes the first click and drops any more within 500 ms. Taps at
                // 0, 200 and 600 ms deliver those at 0 and 600 ms.
                clicks()
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        // Errors from the click stream are ignored
                        onError = { },
                        onNext = {
                            observer?.onReactionClick(viewModel.reactionType)
                        }
                    )
                // Returning true consumes the long press, so releasing the finger does not also
                // fire a click.
                setOnLongClickListener {
                    observer?.onReactionLongPress(viewModel.reactionType)
                    true
                }
            }
            addView(itemView)
            // This id was generated in the item's init block.
            itemView.id
        }

        // The Flow positions only the ids listed here, in list order.
        flowLayout.referencedIds = referencedIds.toIntArray()
    }

    // endregion

    // region Public methods

    /**
     * Set the alignment of the reactions within the flow layout
     */
    fun setReactionAlignment(alignment: ReactionAlignment) {
        // This updates only the live Flow, which the reactionAlignment setter delegates to.
        flowLayout.setHorizontalBias(alignment.bias)
    }

    // endregion

    // region Private methods

    private fun clearReactions() {
        // Remove all subviews
        removeAllViews()

        // Remove all constraints
        ConstraintSet().applyTo(this)

        // Clear referenced ids
        flowLayout.referencedIds = intArrayOf()
    }

    private fun setupFlowLayout() {
        setBackgroundColor(ThemeColors.rowBackground)

        // Configure flow layout
        flowLayout = Flow(context).apply {
            // connect() in accept needs this id.
            setId(View.generateViewId())
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // WRAP_CHAIN starts a new row when width runs out. CHAIN_PACKED keeps chips together
            // so the bias moves the whole group. A bias of 0 matches the START default.
            setWrapMode(Flow.WRAP_CHAIN)
            setHorizontalStyle(Flow.CHAIN_PACKED)
            setHorizontalAlign(Flow.HORIZONTAL_ALIGN_START)
            setHorizontalBias(0.0f)
            setVerticalGap(lookup(5))
            setHorizontalGap(lookup(5))
            setOrientation(Flow.HORIZONTAL)
        }
    }

    // endregion
}

/*
 * Shows a scrolling list of mention rows, or a single text placeholder when the list it is given
 * is empty. Rows arrive through accept, which resets the scroll position and hands either the rows
 * or the placeholder to the base container's setItems. The list's delegate adapter gets this view
 * as its mention-click listener, and each click is forwarded to whatever observer is set at that
 * moment.
 */
package com.elmemex.mention.list

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BaseRecyclerContainer
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.MentionRowAdapter
import unnamed.Padding
import unnamed.RowDelegateAdapter
import unnamed.SenderItem
import unnamed.TextRowAdapter
import unnamed.TextRowItem
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.ViewItem

/**
 * The mentions list.
 */
class MentionListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseRecyclerContainer(context, attrs, defStyleAttr), Consumer2<List<ViewItem>>,
    MentionRowAdapter.OnMentionClickListener {

    /**
     * Observer for mention clicks.
     */
    var observer: MentionRowAdapter.OnMentionClickListener? = null

    /**
     * The JVM name observeMentions keeps this function from clashing with the setObserver setter
     * that Kotlin generates for the observer property.
     */
    @JvmName("observeMentions")
    fun setObserver(observer: MentionRowAdapter.OnMentionClickListener?) { this.observer = observer }

    fun showLoading(visible: Boolean) = showActionProgressAfterThreshold(visible)

    /**
     * Placeholder items shown when there are no mentions.
     */
    private val placeholderItems: List<ViewItem>

    init {
        setBackgroundColor(ThemeColors.backgroundColor)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setBackgroundColor(ThemeColors.backgroundColor)

        // Both delegates share one adapter, so mention rows and the TextRowItem placeholder can
        // appear in the same list.
        val rowDelegateAdapter = RowDelegateAdapter()
        rowDelegateAdapter.addDelegate(MentionRowAdapter(listener = this))
        rowDelegateAdapter.addDelegate(TextRowAdapter())
        recyclerView.adapter = rowDelegateAdapter

        val text = LocalizedStrings.getMentionEmptyMessage()
        val fontStyle = FontStyles.regularStyle(TextSize.SP_13)
        val color = ThemeColors.secondaryTextColor()
        val padding = Padding(20, 30, 20)
        val textRowItem =
            TextRowItem(text!!, fontStyle, color, padding = padding)
        placeholderItems = listOf(textRowItem)
    }

    // region Consumer
    override fun accept(rowItems: List<ViewItem>) {
        // Scrolling to the top first means each new list, the placeholder included, is shown from
        // its first row.
        recyclerView.scrollToPosition(0)

        if (rowItems.isEmpty()) {
            // Use placeholder view item if there are no mentions
            setItems(placeholderItems)
        } else {
            setItems(rowItems)
        }
    }
    // endregion

    // region OnMentionClickListener
    // Propagate clicks to observer
    override fun onMentionClick(viewable: SenderItem) {
        // If no observer is set, the click is dropped.
        observer?.onMentionClick(viewable)
    }
    // endregion
}

/*
 * Builds a pull-to-refresh list container with a vertical LinearLayoutManager, a
 * RowDelegateAdapter that has a TextRowDelegate, and a vertical divider decoration. A pull gesture
 * is forwarded to the optional observer, and rows are supplied from outside through the
 * container's own methods.
 */
package com.elmemex.refer.invites

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import unnamed.RowDelegateAdapter
import unnamed.TextRowDelegate
import unnamed.ThemeColors
import unnamed.VerticalDividerDecoration

class ReferAcceptedInvitesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : BasePullRecyclerContainer(context, attrs, defStyleAttr)
{
    /**
     * Observes user actions.
     */
    interface Observer
    {
        fun onRefresh()
    }

    // PROPERTY
    var observer: Observer? = null

    init
    {
        setBackgroundColor(ThemeColors.backgroundColor)

        // RecyclerView
        val layoutRecyclerViewContainer = recyclerView
        val layoutManager = LinearLayoutManager(context)
        layoutRecyclerViewContainer.layoutManager = layoutManager
        // Only one delegate, TextRowDelegate, is registered with the adapter.
        layoutRecyclerViewContainer.adapter = RowDelegateAdapter().apply {
            addDelegate(TextRowDelegate())
        }
        // The observer is read when the pull happens, so setting it after construction still takes
        // effect.
        setPullToRefreshListener {
            observer?.onRefresh()
        }
        layoutRecyclerViewContainer.addItemDecoration(VerticalDividerDecoration())
    }
}

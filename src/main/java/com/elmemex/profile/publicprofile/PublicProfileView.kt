/*
 * A pull-to-refresh list that shows public profile rows and passes the user's actions on to one
 * optional observer. The init block sets the background and a vertical linear layout, registers
 * one delegate per row type, adds a divider decoration, and routes pull-to-refresh to onRefresh.
 * onShow, onRetry and option selections are relayed the same way. Every call goes through the
 * nullable observer, so events that arrive before an observer is attached are dropped.
 */
package com.elmemex.profile.publicprofile

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter
import com.elmemex.profile.row.date.DateRowAdapter
import com.elmemex.profile.row.option.PublicProfileOptionAdapter
import com.elmemex.profile.row.option.PublicProfileOptionState
import unnamed.ContainerListener
import unnamed.LargeSpacerRow
import unnamed.ListDividerDecoration
import unnamed.MediumSpacerRow
import unnamed.PullRowAdapter
import unnamed.RowDelegateAdapter
import unnamed.SmallSpacerRow
import unnamed.SpacerRow
import unnamed.ThemeColors

/**
 * A [PublicProfileView] displays a public profile within a [PublicProfileFragment] screen.
 */
class PublicProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasePullRecyclerContainer(context, attrs, defStyleAttr), ContainerListener, PublicProfileOptionAdapter.SelectionObserver {

    /**
     * Implemented by any observer of a [PublicProfileView].
     */
    interface PublicProfileObserver {
        fun onShow()
        fun onRefresh()
        fun onRetry()
        fun onOptionClicked()
        fun onToggleClicked()
    }

    /**
     * The observer of this [PublicProfileView].
     */
    var observer: PublicProfileObserver? = null

    /**
     * Renamed on the JVM to attachObserver so it does not clash with the setObserver setter
     * generated for the property; both assign the same field.
     */
    @JvmName("attachObserver") fun setObserver(observer: PublicProfileObserver?) { this.observer = observer }

    /**
     * Initializes the [PublicProfileView].
     */
    init {
        // Prepare the theme e.g. colors, images, and styles.
        setBackgroundColor(ThemeColors.backgroundColor)

        // Create the adapter of this [RecyclerView].
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Each delegate handles one row type. The pull and option adapters get this view as their
        // listener, which is how selections reach onItemSelected.
        val adapter = RowDelegateAdapter().apply {
            add(SpacerRow())
            add(SmallSpacerRow(10))
            add(MediumSpacerRow(20))
            add(DateRowAdapter(1000, null))
            add(LargeSpacerRow(300))
            add(RoundedEmptyAdapter())
            add(PullRowAdapter(this@PublicProfileView))
            add(PublicProfileOptionAdapter(this@PublicProfileView))
        }
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(ListDividerDecoration(context, 1))

        // Prepare actions and callbacks.
        fun invokeRefresh() { observer?.onRefresh() }
        // The observer is read when the pull happens, not at init, so an observer attached later
        // still gets refresh events.
        setPullToRefreshListener(fun () { invokeRefresh() })
    }

    //
    // ContainerListener
    //

    /**
     * @see [ContainerListener.onShow]
     */
    override fun onShow() { observer?.onShow() }

    //
    // PublicProfileOptionAdapter.SelectionObserver
    //

    /**
     * @see [PublicProfileOptionAdapter.SelectionObserver.onItemSelected]
     */
    override fun onItemSelected(viewModel: PublicProfileOptionState) {
        // Unknown is relayed as onOptionClicked, and UserBlocking as onToggleClicked.
        when (viewModel) {
            is PublicProfileOptionState.Unknown -> observer?.onOptionClicked()
            is PublicProfileOptionState.UserBlocking -> observer?.onToggleClicked()
        }
    }

    //
    // Click actions
    //

    /**
     * @see [ContainerListener.onRetry]
     */
    override fun onRetry() {
        observer?.onRetry()
    }
}

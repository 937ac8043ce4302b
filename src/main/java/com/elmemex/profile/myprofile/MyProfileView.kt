/*
 * Renders the profile as a vertical pull-to-refresh list and forwards two user actions to a single
 * observer: a pull to refresh and a tap on the pin row. The list's adapter hands each row type to
 * its own delegate. The view registers itself as the pin delegate's listener through VoidAction,
 * so a tap reaches execute() and then the observer. Rows are set from outside; this view triggers
 * no loading itself.
 */
package com.elmemex.profile.myprofile

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.common.recyclerview.empty.RoundedEmptyAdapter
import com.elmemex.profile.row.date.DateRowAdapter
import unnamed.HeaderRowDelegate
import unnamed.PinRowDelegate
import unnamed.RowDelegateAdapter
import unnamed.RowDividerDecoration
import unnamed.SectionRowDelegate
import unnamed.SpacerRowDelegate
import unnamed.SpacingRowDelegate
import unnamed.ThemeColors
import unnamed.VoidAction

class MyProfileView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BasePullRecyclerContainer(context, attrs, defStyle), VoidAction {

    //region Observer
    //------------------------------------------------------------------------------------------

    interface Observer {
        fun onRefresh()
        fun onPinClicked()
    }

    //------------------------------------------------------------------------------------------
    //endregion

    //region Properties
    //------------------------------------------------------------------------------------------

    var observer: MyProfileView.Observer? = null

    //------------------------------------------------------------------------------------------
    //endregion

    //region Lifecycle
    //------------------------------------------------------------------------------------------

    init {
        // Styling
        setBackgroundColor(ThemeColors.background)

        // Data
        recyclerView.layoutManager = LinearLayoutManager(context)

        recyclerView.adapter = RowDelegateAdapter().apply {
            addDelegate(HeaderRowDelegate())
            addDelegate(SpacerRowDelegate(10))
            addDelegate(SectionRowDelegate(20))
            addDelegate(DateRowAdapter(1000, null))
            addDelegate(SpacingRowDelegate(300))
            addDelegate(RoundedEmptyAdapter())
            // Passing this view as the listener routes pin taps to execute() below.
            addDelegate(PinRowDelegate(listener = this@MyProfileView))
        }

        recyclerView.addItemDecoration(RowDividerDecoration(context, 1))

        // Listeners
        setPullToRefreshListener {
            // The observer stays null until the fragment assigns it, and until then pulls are
            // ignored.
            observer?.onRefresh()
        }
    }

    /**
     * Called by the pin row delegate when the row is tapped. It only relays the tap, and does
     * nothing while no observer is set.
     */
    override fun execute() {
        observer?.onPinClicked()
    }

    //------------------------------------------------------------------------------------------
    //endregion
}

package com.elmemex.pin.cheers.selection

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.elmemex.common.recyclerview.BaseRecyclerContainer
import unnamed.CheersInfoAdapter
import unnamed.EventListener
import unnamed.FullWidthAdapter
import unnamed.GridSpacingDecorationStyle
import unnamed.GridSpacingItemDecoration
import unnamed.InfoObserver
import unnamed.PinItemAdapter
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.lookup

/**
 * Passing this as the observer sends row events to pinObserver and infoObserver through Kotlin
 * interface delegation.
 */
class CheersSelectionView(
    context: Context,
    private val pinObserver: EventListener,
    private val infoObserver: InfoObserver
) : BaseRecyclerContainer(context), EventListener by pinObserver, InfoObserver by infoObserver {

    init {
        // Set the background color for this view
        setBackgroundColor(ThemeColors.selectionBackgroundColor)

        // Create the item decoration for this view
        val style = GridSpacingDecorationStyle(
            gridSpacingStartPx = lookup(total = 25),
            gridSpacingSizePx = lookup(total = 30)
        )
        val itemDecoration = GridSpacingItemDecoration(style)

        // Add the item decoration to the recyclerview
        recyclerView.addItemDecoration(itemDecoration)

        // Create the row adapters
        val row1Adapter = CheersInfoAdapter(observer = this)
        // Both row adapters get this view as their observer, so pin and info events reach the
        // delegated listeners.
        val row2Adapter = PinItemAdapter(observer = this)
        val row5Adapter = FullWidthAdapter()

        // Create the row delegate adapter
        val rowDelegateAdapter = RowDelegateAdapter().apply {
            addDelegate(row1Adapter)
            addDelegate(row2Adapter)
            addDelegate(row5Adapter)
        }

        // Set the adapter for the recyclerview
        recyclerView.adapter = rowDelegateAdapter

        // Create the span lookup for the recyclerview
        val spanlookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {

                // The column width depends on the view type rowDelegateAdapter reports, so each
                // delegate's viewType has to match what the delegate adapter returns for its rows.
                return when (rowDelegateAdapter.getItemViewType(position)) {
                    // There are two columns in the grid. Info and full-width rows span both
                    // columns, and every other row takes one, so pins sit two to a line.
                    row1Adapter.viewType -> 2
                    row5Adapter.viewType -> 2
                    else -> 1
                }

            }
        }

        // Set the layoutmanager for the recyclerview
        val layoutManager = GridLayoutManager(context, 2).apply {
            // The span lookup has to be set before items are laid out, or every item gets a span
            // of 1.
            spanSizeLookup = spanlookup
        }
        recyclerView.layoutManager = layoutManager

    }

}

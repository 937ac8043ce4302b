/*
 * A pull-to-refresh list that shows a cheers insight's graph rows. The constructor sets up a
 * vertical layout and a delegate adapter that can draw header, graph and divider rows, and
 * connects the refresh callback. accept turns the view model into a flat item list of a header,
 * the graphs and a spacer, and hands it to setItems.
 */
package com.elmemex.insight.cheers.pins

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import unnamed.Consumer2
import unnamed.DividerRowDelegate
import unnamed.HeaderDelegate
import unnamed.InsightCheersGraphAdapter
import unnamed.InsightCheersHeaderViewModel
import unnamed.HorizontalDividerItemViewModel
import unnamed.InsightType
import unnamed.ResourceStrings
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors
import unnamed.ViewItem

class InsightCheersPinsView : BasePullRecyclerContainer, Consumer2<InsightCheersPinsViewModel> {

    // MARK: - Initialization

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        onPullToRefresh: () -> Unit
    ) : super(context, attrs, defStyle) {
        // The list scrolls vertically.
        recyclerView.layoutManager = LinearLayoutManager(context)

        // The adapter gets a delegate for each item type that accept produces: headers, cheers
        // graphs and dividers.
        val rowDelegateAdapter = RowDelegateAdapter()
        rowDelegateAdapter.add(HeaderDelegate())
        rowDelegateAdapter.add(InsightCheersGraphAdapter())
        rowDelegateAdapter.add(DividerRowDelegate())
        recyclerView.adapter = rowDelegateAdapter

        setPullToRefreshListener(onPullToRefresh)
    }

    // MARK: - Consumer

    override fun accept(viewModel: InsightCheersPinsViewModel) {
        val itemViewModels = arrayListOf<ViewItem>()

        // With no graphs, an empty list goes to setItems, so the screen is cleared.
        if (viewModel.graphViewModels.isNotEmpty()) {
            // The header text depends on the kind; for any other kind accept returns without
            // calling setItems, and the items shown before stay on screen.
            when (viewModel.insightKind) {
                InsightType.CHEERS_SENT -> {
                    itemViewModels.add(
                        InsightCheersHeaderViewModel(
                            ResourceStrings.getInsightCheersSentGraphsDetailHeaderTitle()
                        )
                    )
                }
                InsightType.CHEER_RECEIVED -> {
                    itemViewModels.add(
                        InsightCheersHeaderViewModel(
                            ResourceStrings.getInsightCheersReceivedGraphsDetailHeaderTitle()
                        )
                    )
                }
                else -> return
            }

            itemViewModels.addAll(viewModel.graphViewModels)
            // A 20-high divider in the background colour closes the list, below the last graph.
            itemViewModels.add(
                HorizontalDividerItemViewModel(
                    height = 20,
                    backgroundColor = ThemeColors.backgroundColor
                )
            )
        }

        setItems(itemViewModels)
    }
}

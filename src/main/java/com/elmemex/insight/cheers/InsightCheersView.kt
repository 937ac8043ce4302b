/*
 * A pull-to-refresh list that turns each InsightCheersViewModel into a flat list of rows. The rows
 * run in order: summary, spacer, users header, user rows with dividers and an optional footer,
 * then graphs header, graph rows and an optional footer, and finally trailing spacing. A delegate
 * adapter set up in init renders them. Footer taps go to Observer, while summary and user-row
 * events go directly to the observers passed into their delegates.
 */
package com.elmemex.insight.cheers

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import com.elmemex.common.recyclerview.footer.FooterAdapter
import com.elmemex.common.recyclerview.footer.FooterViewModel
import com.elmemex.insight.cheers.listrow.summary.SummaryDelegate
import unnamed.DiffItem
import unnamed.HorizontalDividerItemViewModel
import unnamed.InsetDividerItem
import unnamed.InsightCheersGraphAdapter
import unnamed.InsightCheersHeaderViewModel
import unnamed.InsightCheersUserDelegate
import unnamed.InsightType
import unnamed.HorizontalDividerDelegate
import unnamed.InsetDividerDelegate
import unnamed.HeaderDelegate
import unnamed.LocalizedStrings
import unnamed.Consumer2
import unnamed.Logger
import unnamed.ThemeColors
import unnamed.RowDelegateAdapter

/**
 * View for displaying Cheers Insight info.
 */
class InsightCheersView(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0,
    private val observer: Observer,
    summaryObserver: SummaryDelegate.SummaryDelegateObserver,
    userObserver: InsightCheersUserDelegate.Listener,
    onPullToRefresh: () -> Unit
)
    : BasePullRecyclerContainer(context, attrs, defaultStyle),
    Consumer2<InsightCheersViewModel>,
    FooterAdapter.OnFooterClickListener {

    /**
     * Interface for reacting to [InsightCheersView] actions.
     */
    interface Observer {
        /**
         * Called to show the [InsightCheersUsersActivity]
         */
        fun openCheersUsers()

        /**
         * Called to show the [InsightCheersPinsActivity]
         */
        fun openCheersPins()
    }

    /**
     * Every row type that accept emits needs a matching delegate registered here, or the adapter
     * cannot render it.
     */
    init {
        recyclerView.layoutManager = LinearLayoutManager(context)

        val adapter = RowDelegateAdapter()
        adapter.addDelegate(HorizontalDividerDelegate())
        adapter.addDelegate(InsetDividerDelegate())
        adapter.addDelegate(SummaryDelegate(summaryObserver))
        adapter.addDelegate(HeaderDelegate())
        adapter.addDelegate(FooterAdapter(this))
        adapter.addDelegate(InsightCheersUserDelegate(userObserver))
        adapter.addDelegate(InsightCheersGraphAdapter())
        recyclerView.adapter = adapter

        // A pull calls the supplied lambda; the activity's lambda reloads the data.
        setPullToRefreshListener(onPullToRefresh)
    }

    /**
     * The users footer opens the users screen and the graphs footer opens the pins screen; any
     * other type is only logged.
     */
    override fun onFooterClick(type: FooterViewModel.FooterType) {
        when (type) {
            FooterViewModel.FooterType.CHEERS_INSIGHT_USERS -> observer.openCheersUsers()
            FooterViewModel.FooterType.CHEERS_INSIGHT_GRAPHS -> observer.openCheersPins()
            else -> Logger.error("Unknown footer clicked with type: $type")
        }
    }

    /**
     * Rebuilds the whole row list on each call.
     */
    override fun accept(viewModel: InsightCheersViewModel) {
        val items = mutableListOf<DiffItem>()

        // Summary
        items.add(viewModel.summaryViewModel)

        // Extra spacing for item 0
        items.add(HorizontalDividerItemViewModel(
            bottom = 10,
            themeColor = ThemeColors.surfaceVariant))

        // Users header
        if (viewModel.userViewModels.isNotEmpty()) {
            // For a kind other than the two cheers kinds, the return exits accept before setItems,
            // so the rows already on screen stay.
            val title = when (viewModel.insightKind) {
                InsightType.CHEERS_SENT -> LocalizedStrings.getInsightCheersSentUsersHeaderTitle()
                InsightType.CHEER_RECEIVED -> LocalizedStrings.getInsightCheersReceivedUsersHeaderTitle()
                else -> {
                    return
                }
            }
            items.add(InsightCheersHeaderViewModel(title))
        }

        // Users
        viewModel.userViewModels.forEachIndexed { index, vm ->
            items.add(vm)

            // Dividers go between users but not after the last one. For example, 3 users give
            // user, divider 0, user, divider 1, user.
            if (index != viewModel.userViewModels.lastIndex) {
                items.add(InsetDividerItem(index, ThemeColors.surfaceVariant, 20, 20))
            }
        }

        // Footer
        if (viewModel.userViewModels.isNotEmpty()) {
            // The footer appears only with 5 or more users. With 5 users, dividers 0 to 3 sit
            // between the rows and divider 4 sits before the footer.
            if (viewModel.userViewModels.size >= 5) {
                items.add(InsetDividerItem(viewModel.userViewModels.lastIndex, ThemeColors.surfaceVariant, 20, 20))

                items.add(FooterViewModel.getCheersUsersFooter())
            }

            // A full-width divider with zero insets closes the users section. Its index, size,
            // follows the last inset divider's index.
            items.add(InsetDividerItem(viewModel.userViewModels.size, ThemeColors.surfaceVariant, 0, 0))
        }

        // Graphs
        if (viewModel.graphViewModels.isNotEmpty()) {
            val title = when (viewModel.insightKind) {
                InsightType.CHEERS_SENT -> LocalizedStrings.getInsightCheersSentGraphsHeaderTitle()
                InsightType.CHEER_RECEIVED -> LocalizedStrings.getInsightCheersReceivedGraphsHeaderTitle()
                else -> {
                    // Same early return as for the users header: the list is left unchanged.
                    return
                }
            }
            items.add(InsightCheersHeaderViewModel(title))

            items.addAll(viewModel.graphViewModels)

            // Footer
            if (viewModel.graphViewModels.size >= 5) {
                // As with users, the graphs footer needs at least 5 graphs.
                items.add(FooterViewModel.getCheersGraphsFooter())
            }
        }

        // Spacing if needed
        if (items.last() !is FooterViewModel) {
            items.add(HorizontalDividerItemViewModel(
                top = 2,
                bottom = 20,
                themeColor = ThemeColors.background))
        }

        setItems(items)
    }
}

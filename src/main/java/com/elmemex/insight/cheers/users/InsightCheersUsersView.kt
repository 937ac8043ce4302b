/*
 * A pull-to-refresh list that flattens an InsightCheersUsersViewModel into rows: a kind-specific
 * header, user rows separated by inset dividers, and a bottom spacer. The adapter delegates
 * registered in init render each row type, and taps on user rows go to userObserver. Every accept
 * replaces the whole item list through setItems.
 */
package com.elmemex.insight.cheers.users

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.elmemex.common.recyclerview.BasePullRecyclerContainer
import unnamed.Consumer2
import unnamed.DiffItem
import unnamed.HeaderDelegate
import unnamed.HorizontalDividerDelegate
import unnamed.InsetDividerDelegate
import unnamed.HorizontalDividerItemViewModel
import unnamed.InsetDividerItem
import unnamed.InsightCheersHeaderViewModel
import unnamed.InsightCheersUserDelegate
import unnamed.InsightType
import unnamed.LocalizedStrings
import unnamed.RowDelegateAdapter
import unnamed.ThemeColors

/**
 * Displays insight cheers users data in the UI.
 */
class InsightCheersUsersView(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, userObserver: InsightCheersUserDelegate.Listener,
    onPullToRefresh: () -> Unit
) : BasePullRecyclerContainer(context, attrs, defStyle), Consumer2<InsightCheersUsersViewModel> {
    init {
        // Configure recycler view.
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Build adapter.
        val adapter = RowDelegateAdapter()
        // One delegate is added for each item type that accept can produce: header, spacer, user
        // row and inset divider.
        adapter.addDelegate(HeaderDelegate())
        adapter.addDelegate(HorizontalDividerDelegate())
        adapter.addDelegate(InsightCheersUserDelegate(userObserver = userObserver))
        adapter.addDelegate(InsetDividerDelegate())
        recyclerView.adapter = adapter

        // Set pull to refresh.
        setPullToRefreshListener(onPullToRefresh)
    }

    /**
     * Example: three users with CHEERS_SENT give header, u0, div0, u1, div1, u2, spacer, which is
     * seven items. An empty list calls setItems with nothing and clears the rows.
     */
    override fun accept(viewModel: InsightCheersUsersViewModel) {
        val items = mutableListOf<DiffItem>()

        if (viewModel.userViewModels.isNotEmpty()) {
            // Append user information.

            if (viewModel.insightKind == InsightType.CHEERS_SENT) {
                items.add(InsightCheersHeaderViewModel(LocalizedStrings.getInsightCheersSentUsersHeaderTitle()))
            } else if (viewModel.insightKind == InsightType.CHEER_RECEIVED) {
                items.add(InsightCheersHeaderViewModel(LocalizedStrings.getInsightCheersReceivedUsersHeaderTitle()))
            } else {
                // With users present but a kind that is neither cheers type, setItems is skipped
                // and the previous rows stay on screen.
                return
            }

            viewModel.userViewModels.forEachIndexed { index, userViewModel ->
                items.add(userViewModel)

                // No divider goes after the last user; the spacer closes the list instead.
                val isLast = index == viewModel.userViewModels.lastIndex
                if (!isLast) {
                    // Append a content divider.
                    items.add(
                        InsetDividerItem(
                            id = index,
                            dividerColor = ThemeColors.dividerColor,
                            startInset = 20,
                            endInset = 20))
                }
            }

            // Append an row divider.
            items.add(HorizontalDividerItemViewModel(height = 20, color = ThemeColors.background))
        }

        // Populate the view.
        setItems(items)
    }
}

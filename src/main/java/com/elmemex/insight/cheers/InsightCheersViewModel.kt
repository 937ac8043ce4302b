package com.elmemex.insight.cheers

import unnamed.GraphViewModel
import unnamed.InsightDetail
import unnamed.InsightType
import unnamed.SummaryViewModel
import unnamed.UserViewModel

/**
 * Model class used to hold all the presentation data for the cheers of an insight.
 *
 * @property insightKind The type of insight for this post.
 * @property summaryViewModel The view model for the summary of the post.
 * @property userViewModels The view models for the users who Cheered the post.
 * @property graphViewModels The view models for the graph rows.
 */
data class InsightCheersViewModel(
    val insightKind: InsightType,
    val summaryViewModel: SummaryViewModel,
    val userViewModels: List<UserViewModel>,
    val graphViewModels: List<GraphViewModel>
) {
    companion object ViewModelFactory {
        fun create(insightDetail: InsightDetail, isSelfInsight: Boolean): InsightCheersViewModel {
            val cheersData = insightDetail.cheers
            val insightSummary = SummaryViewModel.create(insightDetail, isSelfInsight)

            // Keeps at most five users, taken in the users' own ordering (most cheers first);
            // fewer users simply give a shorter list.
            val users = cheersData.users
                .sorted()
                .take(5)
                .map { UserViewModel.from(it) }

            // Only the first five entries, most cheers first, are charted.
            val graphs = cheersData.data
                .sorted()
                .take(5)

            // The first graph entry's count is the reference for all bar widths.
            val total = graphs.firstOrNull()?.count ?: 0
            // With no entries, total falls back to 0, but map then has nothing to convert, so no
            // row is ever scaled against zero.
            val graphModels = graphs.map { GraphViewModel.from(it, total) }

            return InsightCheersViewModel(
                InsightType.from(insightDetail.kind),
                insightSummary,
                users,
                graphModels
            )
        }
    }
}

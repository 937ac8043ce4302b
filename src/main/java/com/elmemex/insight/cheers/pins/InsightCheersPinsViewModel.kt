/*
 * Builds the pins screen's view model from an insight detail. It sorts the pins, takes the count
 * of the first sorted pin, and passes that count to every graph row. It also maps the detail's
 * kind to an InsightType.
 */
package com.elmemex.insight.cheers.pins

import unnamed.CheersGraphViewModel
import unnamed.InsightDetail
import unnamed.InsightType

data class InsightCheersPinsViewModel(
    val insightKind: InsightType,
    val graphViewModels: List<CheersGraphViewModel>
) {
    // MARK: - Factory

    companion object Factory {

        fun create(insightDetail: InsightDetail): InsightCheersPinsViewModel {
            // sorted uses the pins' own natural ordering, which decides which pin comes first.
            val pins = insightDetail.getGraphData().getPins().sorted()
            // The first pin's count is handed to every graph row
            val maxPinCount = pins.firstOrNull()?.count ?: 0
            // With no pins, the count is 0 and the graph list is empty, so the view shows no rows.
            return InsightCheersPinsViewModel(
                InsightType.fromValue(insightDetail.getKind()),
                pins.map { CheersGraphViewModel.create(it, maxPinCount) }
            )
        }
    }
}

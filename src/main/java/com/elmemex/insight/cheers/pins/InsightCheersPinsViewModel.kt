package com.elmemex.insight.cheers.pins

import unnamed.CheersGraphViewModel
import unnamed.InsightDetail
import unnamed.InsightType
import unnamed.p50

/**
 * graphViewModels keeps the order of the pins. The view shows nothing when it is empty.
 */
data class InsightCheersPinsViewModel(
    val insightKind: InsightType,
    val graphViewModels: List<CheersGraphViewModel>
) {
    // MARK: - Factory

    companion object Factory {

        fun create(insightDetail: InsightDetail): InsightCheersPinsViewModel {
            val pins = p50.e0(insightDetail.getGraphData().getPins())
            // The first pin's count is handed to every graph row
            val maxPinCount = p50.O(pins)?.getCount() ?: 0
            return InsightCheersPinsViewModel(
                InsightType.fromValue(insightDetail.getKind()),
                pins.map { CheersGraphViewModel.create(it, maxPinCount) }
            )
        }
    }
}

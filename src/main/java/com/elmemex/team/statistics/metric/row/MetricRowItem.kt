package com.elmemex.team.statistics.metric.row

import unnamed.GroupMetrics
import unnamed.ViewItem

/**
 * A row of the team's statistics: one [metric] of the group [groupName]; expanded it also shows
 * the company's rate beside the group's.
 */
data class MetricRowItem(val metric: GroupMetrics.Metric, val groupName: String?, val isExpanded: Boolean) : ViewItem {

    val id: Long get() = metric.id

    override val viewType: Int get() = 1

    override fun isSameItem(other: Any?): Boolean = other is MetricRowItem && other.id == id
}

package unnamed

import io.reactivex.Single

/**
 * Loads an insight of a group (analytics/insights/{group_id}/{kind}/{insight_id}): the top of
 * its lists, or all of them with [showAll].
 */
open class InsightOperation(
    private val api: InsightsApi,
    private val groupId: Long,
    private val kind: InsightType,
    private val insightId: Long,
    private val showAll: Boolean
) {
    fun fetch(): Single<InsightDetail> = api.fetchInsightDetail(groupId, kind.toString(), insightId, showAll)

    fun load(): Single<InsightDetail> = fetch()

    companion object {
        fun create(groupId: Long, kind: InsightType, insightId: Long): InsightOperation =
            InsightOperation(ServiceLocator.getInstance().get(InsightsApi::class.java), groupId, kind, insightId, showAll = false)
    }
}

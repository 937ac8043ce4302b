package unnamed

import com.elmemex.team.statistics.metric.row.MetricRowItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * The team's statistics: loads the group's metrics and insights together and gives the view
 * its rows, a header for each section (its icon opens the explainer), a row for each metric
 * (expanded or not) and for each insight; insights of kinds that this version doesn't know are
 * one row asking to update the app.
 */
class TeamStatsPresenter @JvmOverloads constructor(
    userId: String?,
    private val groupId: Long,
    private val groupName: String?,
    private val view: View,
    private val metricsApi: MetricsApi = ServiceLocator.getInstance().get(MetricsApi::class.java),
    private val insightsApi: InsightsApi = ServiceLocator.getInstance().get(InsightsApi::class.java)
) {

    interface View {
        fun showItems(items: MutableList<ViewItem>)
        fun onError(throwable: Throwable)
    }

    private val disposables = CompositeDisposable()
    private var metrics: List<GroupMetrics.Metric> = emptyList()
    private var insights: List<Insight> = emptyList()
    private val expandedMetricIds = mutableSetOf<Long>()

    fun start() = load()

    fun refresh() = load()

    /** Stops the loads under way. */
    fun pause() = disposables.clear()

    fun destroy() = disposables.dispose()

    /** Expands the metric's row, or collapses it when it is expanded. */
    fun toggleMetric(item: MetricRowItem) {
        if (!expandedMetricIds.remove(item.id)) {
            expandedMetricIds.add(item.id)
        }
        view.showItems(buildItems())
    }

    private fun load() {
        disposables.clear()
        disposables.add(
            Observable.zip(metricsApi.getGroupMetrics(groupId), insightsApi.getInsights(groupId),
                BiFunction<GroupMetrics, InsightsResponse, Pair<GroupMetrics, InsightsResponse>> { m, i -> m to i })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (groupMetrics, response) ->
                    metrics = groupMetrics.metrics
                    insights = response.insights
                    view.showItems(buildItems())
                }, view::onError)
        )
    }

    private fun buildItems(): MutableList<ViewItem> {
        val items = mutableListOf<ViewItem>()
        items.add(InsightItem(LocalizedStrings.getStatsSectionHeaderTitle(), true, InsightItem.InsightType.METRIC))
        metrics.mapTo(items) { MetricRowItem(it, groupName, it.id in expandedMetricIds) }
        items.add(InsightItem(LocalizedStrings.getInsightSectionHeaderTitle(), true, InsightItem.InsightType.INSIGHT))
        val (known, unknown) = insights.map(::InsightSummary).partition { it.insightType != InsightType.UNKNOWN }
        items.addAll(known)
        if (unknown.isNotEmpty()) {
            items.add(UpdateViewModel.createInsightUpdate())
        }
        return items
    }
}

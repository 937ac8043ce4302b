package unnamed

/** A bar of a cheers insight's graph: a pin's name, its bar as a part of the longest one. */
data class InsightCheersGraphViewModel(val title: String, val percent: Float) : ViewItem {

    override val viewType: Int get() = 20210804

    override fun isSameItem(other: Any?): Boolean = other is InsightCheersGraphViewModel && other.title == title

    companion object {
        /** The bar of [graph] against the [total] of the longest bar. */
        fun from(graph: CheersGraphData, total: Int) =
            InsightCheersGraphViewModel(graph.name, if (total > 0) graph.count.toFloat() / total else 0f)

        fun create(graph: CheersGraphData, total: Int) = from(graph, total)
    }
}

/** The graph's other names for it. */
typealias GraphViewModel = InsightCheersGraphViewModel
typealias CheersGraphViewModel = InsightCheersGraphViewModel
typealias InsightCheersGraphRowItem = InsightCheersGraphViewModel

package unnamed

/**
 * The header of a section of the team's statistics, the metrics or the insights; its icon
 * opens the section's explainer.
 */
data class InsightItem(val title: String, private val icon: Boolean, val type: InsightType) : ViewItem {

    enum class InsightType { METRIC, INSIGHT }

    fun hasIcon(): Boolean = icon

    override val viewType: Int get() = 2

    override fun isSameItem(other: Any?): Boolean = other is InsightItem && other.type == type
}

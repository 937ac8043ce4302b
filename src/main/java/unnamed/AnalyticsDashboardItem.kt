package unnamed

/**
 * The More screen's entry that opens the analytics dashboard at [url] in the web viewer.
 */
class AnalyticsDashboardItem(val url: String) : BaseListItem(
    ListItem.ItemType.ANALYTICS_DASHBOARD,
    IconDrawables.getMoreAnalyticsDashboardIcon(),
    false,
    LocalizedStrings.getAnalyticsDashboardTitle(),
)

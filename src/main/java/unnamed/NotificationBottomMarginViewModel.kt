package unnamed

/**
 * The gap between two groups of rows on the settings screen, shown by [SettingsDividerDelegate].
 * The gap that leads the first group of tappable rows and those between later groups are told
 * apart by [position], so a list holds each once per place.
 */
data class NotificationBottomMarginViewModel(val position: String) : ViewItem {

    override val viewType: Int
        get() = 4

    companion object {
        private val LEADING = NotificationBottomMarginViewModel("leading")
        private val BETWEEN = NotificationBottomMarginViewModel("between")

        @JvmStatic
        fun getLeadingInstance() = LEADING

        @JvmStatic
        fun getInstance() = BETWEEN
    }
}

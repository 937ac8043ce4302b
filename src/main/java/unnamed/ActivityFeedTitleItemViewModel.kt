/*
 * Holds a feed section header's text, clearability and section type. The companion builds one
 * header per section, taking each text from ResourceStrings.
 */
package unnamed

data class ActivityFeedTitleItemViewModel(
        val title: String,
        val clearable: Boolean,
        val type: TitleType
) : ViewItem {

    enum class TitleType {
        BROADCAST_MESSAGES, MESSAGES, TODAY, PAST
    }

    fun isClearable(): Boolean = clearable

    /**
     * Constant, so every instance reports the same hash whatever its fields hold.
     */
    override val stabilityHash: Int
        get() = 5023212

    /**
     * Items match by section type alone, so a changed title still counts as the same item.
     */
    override fun isSameType(other: Any?): Boolean =
            other is ActivityFeedTitleItemViewModel &&
            other.type == type

    /**
     * Compares all three properties through the data class equals.
     */
    override fun isEqualTo(other: Any?): Boolean =
            other is ActivityFeedTitleItemViewModel && other == this

    companion object ActivityFeedTitleFactory {

        /**
         * Broadcast headers are the only non-clearable kind the factory builds.
         */
        fun createBroadcastTitle(): ActivityFeedTitleItemViewModel =
                ActivityFeedTitleItemViewModel(
                        ResourceStrings.getBroadcastMessageActivityFeedHeader(),
                        false,
                        TitleType.BROADCAST_MESSAGES)

        fun createTodayTitle(): ActivityFeedTitleItemViewModel =
                ActivityFeedTitleItemViewModel(
                        ResourceStrings.getActivityFeedTodayTitle(),
                        true,
                        TitleType.TODAY)

        fun createPastTitle(): ActivityFeedTitleItemViewModel =
                ActivityFeedTitleItemViewModel(
                        ResourceStrings.getActivityFeedPastTitle(),
                        true,
                        TitleType.PAST)

        // The feed presenter's names for them.
        fun broadcastsTitle() = createBroadcastTitle()
        fun todayTitle() = createTodayTitle()
        fun olderTitle() = createPastTitle()
    }
}

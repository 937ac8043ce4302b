/*
 * A settings row for one push-notification toggle, with hooks for list diffing: two rows are the
 * same item when their subtitles match.
 */
package unnamed

data class PushNotificationItem(override val subtitle: String, override val title: String, val enabled: Boolean) : TitledOption
{
    companion object
    {
        // Copies the title and subtitle from any TitledOption and pairs them with the given toggle
        // state.
        fun getInstance(viewable: TitledOption, enabled: Boolean) = PushNotificationItem(viewable.subtitle, viewable.title, enabled)
    }

    override val viewType: Int = 2

    override fun isSameType(other: Any): Boolean {
        return if (other is PushNotificationItem) subtitle == other.subtitle
        else false
    }

    override fun isContentSame(other: Any): Boolean {
        // Data-class equality compares subtitle, title and enabled, so flipping the toggle counts
        // as a content change.
        return if (other is PushNotificationItem) this == other
        else false
    }

    override val isEnabled: Boolean get() = enabled

    override fun toString(): String =
        "SettingsPushNotificationItemViewModel(toggleType=$subtitle, title=$title, isEnabled=$enabled)"
}

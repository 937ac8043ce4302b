package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.elmemex.settings.items.title.SettingsTitleItemView

/** What a section header row of the settings screen shows. */
interface SettingsTitleItemViewModel {
    val title: String
}

/** A section header row of the settings screen, shown by [SettingsTitleDelegate]. */
data class SettingsTitleItem(override val title: String) : ViewItem, SettingsTitleItemViewModel {

    override val viewType: Int
        get() = 1

    companion object {
        /** Heads the push notification toggles that the server's settings list. */
        @JvmStatic
        fun contactItems() = SettingsTitleItem(LocalizedStrings.getSettingsPushNotificationSectionTitle())

        /** Heads the spark translation toggle. */
        @JvmStatic
        fun pushNotificationItems() = SettingsTitleItem(LocalizedStrings.getSettingsTranslationsHeader())

        /** Heads the task confirmation toggle. */
        @JvmStatic
        fun secondSettingItems() = SettingsTitleItem(LocalizedStrings.getSettingsTasksHeader())
    }
}

/** The presenter's name for the section header row. */
typealias SectionHeaderViewModel = SettingsTitleItem

class SettingsTitleViewHolder(private val titleView: SettingsTitleItemView) : RecyclerView.ViewHolder(titleView) {

    fun bind(item: SettingsTitleItemViewModel) = titleView.bindItem(item)
}

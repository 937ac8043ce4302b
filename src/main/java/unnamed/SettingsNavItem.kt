package unnamed

/**
 * A fixed settings navigation entry with the settings icon and a localized title.
 */
class SettingsNavItem : BaseListItem(
    ListItem.ItemType.SETTINGS,
    IconDrawables.getMoreSettingsIcon(),
    false,
    LocalizedStrings.getSettingsNavTitle(),
    null,
)

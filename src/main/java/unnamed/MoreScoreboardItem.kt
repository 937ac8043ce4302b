package unnamed

/**
 * More list item for the scoreboard.
 */
class MoreScoreboardItem :
    BaseListItem(
        ListItem.ItemType.SCOREBOARD,
        IconDrawables.getMoreScoreboardIcon(),
        false,
        LocalizedStrings.getMoreScoreboardTitle(),
        null
    )

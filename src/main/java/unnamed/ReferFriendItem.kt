package unnamed

/**
 * The More screen's entry that opens refer a friend.
 */
class ReferFriendItem : BaseListItem(
    ListItem.ItemType.REFER,
    IconDrawables.getMoreReferIcon(),
    false,
    LocalizedStrings.getMoreRefer(),
)

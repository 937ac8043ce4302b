/*
 * Defines a fixed RATE-type list entry with the rate icon and localized title.
 */
package unnamed

class RateMoreItem : BaseListItem(
        type = ListItem.ItemType.RATE,
        icon = IconDrawables.getMoreRateIcon(),
        false,
        title = LocalizedStrings.getMoreRate(),
        null)

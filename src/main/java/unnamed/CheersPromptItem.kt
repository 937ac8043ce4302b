/*
 * A CHEERS-type list item built with the more-cheers icon and title.
 */
package unnamed

class CheersPromptItem : BaseListItem(ListItem.ItemType.CHEERS,
    IconDrawables.getMoreCheersIcon(),
    false,
    LocalizedStrings.getMoreCheersTitle(),
    null)

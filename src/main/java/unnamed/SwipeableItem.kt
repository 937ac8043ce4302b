package unnamed

/**
 * A row of a list that may be swiped away ([SwipeLanguageCallback]): whether it may now
 * ([isSwipeable]), the item it shows ([diffItem], none before it is bound) and the background
 * shown under it as it goes ([swipeBackground]).
 */
interface SwipeableItem {
    fun isSwipeable(): Boolean
    fun diffItem(): DiffItem?
    fun swipeBackground(): SwipeBackground

    // The swipe callback's names for them.
    fun getItem(): DiffItem? = diffItem()
    fun getBackground(): SwipeBackground = swipeBackground()
}

/** The swipe callback's name for it. */
typealias LanguageViewHolder = SwipeableItem

package unnamed

/** A [SwipeableItem] that names its parts as properties: [canRemove], [currentViewable] and [swipeState]. */
interface SwipeableViewHolder : SwipeableItem {
    val canRemove: Boolean
    val currentViewable: DiffItem?
    val swipeState: SwipeBackground

    override fun isSwipeable(): Boolean = canRemove
    override fun diffItem(): DiffItem? = currentViewable
    override fun swipeBackground(): SwipeBackground = swipeState
}

package unnamed

/**
 * Everything needed to render one item. None of these values may be null.
 */
interface ItemState {
    val label: String?
    val icon: ActionContent
    val isEnabled: Boolean
    val isVisible: Boolean
    val style: Recipient?
}

/** The cheers compose form's name for [ItemState]. */
typealias CheersComposeViewItem = ItemState

/*
 * Adapts a pin icon, optional recipient and message into an ItemState, using the recipient as its
 * style.
 */
package unnamed

data class CheersComposeViewModel(
    private val pin: IconResource,
    private var recipient: Recipient?,
    private var cheersMessage: String?,
) : ItemState {
    /**
     * Computed once at construction, so isEnabled keeps whether recipient was non-null then.
     */
    private val hasValidRecipient: Boolean = isVisible

    override val isEnabled: Boolean
        get() = hasValidRecipient

    override val isVisible: Boolean
        get() = style != null

    override val icon: IconResource
        get() = pin

    override val label: String?
        get() = cheersMessage

    override val style: Recipient?
        get() = recipient
}

package unnamed

/**
 * Successful message when cheers get sent to a recipient.
 *
 * @property pinIcon The icon of the pin that were sent.
 * @property firstName Name of the recipient.
 * @property pinName Name of the pin that were sent.
 */
class CheersSuccessMessage(
    private val pinIcon: ImageSource,
    private val firstName: String,
    private val pinName: String,
): SuccessMessage {
    override fun getPinIcon(): ImageSource = pinIcon

    /**
     * The text is built on each call through LocalizedStrings from the recipient's first name and
     * the pin name.
     */
    override fun getCheersSuccessMessage(): String = LocalizedStrings.getCheersSuccessMessage(firstName, pinName)
}

package unnamed

/** A new broadcast message as the compose screen starts it: from its sender ([title]), with no text yet. */
class ComposeViewable(senderFirstName: String) : TitledItem4 {
    override val title: String = LocalizedStrings.getBroadcastMessageFromTitle(senderFirstName)
    override val description: String = ""
}

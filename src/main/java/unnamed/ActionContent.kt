package unnamed

/**
 * Every action row supplies all three values, none nullable.
 */
interface ActionContent {
    val action: ImageSource
    val label: String
    val subtitle: String

    val name: String get() = label
    val description: String get() = subtitle
    val iconUrl: ImageSource get() = action
}

/** A pin as the cheers compose form shows it. */
typealias IconResource = ActionContent

package unnamed

/**
 * Every action row supplies all three values, none nullable.
 */
interface ActionContent {
    val action: ImageSource
    val label: String
    val subtitle: String
}

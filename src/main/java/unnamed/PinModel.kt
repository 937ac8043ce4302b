package unnamed

/**
 * A view item exposing an icon, a name and a description.
 */
interface PinModel : ViewItem {

    val icon: ImageSource
    val name: String
    val description: String

    /** A private cheer's row: the pin in the description, the date in the name. */
    fun pinName() = description
    fun formattedDate() = name
    fun pinImage() = icon
}

typealias PrivateCheersViewable = PinModel

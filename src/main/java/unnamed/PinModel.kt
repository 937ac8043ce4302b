package unnamed

/**
 * A view item exposing an icon, a name and a description.
 */
interface PinModel : ViewItem {

    fun getIcon(): ImageSource
    fun getName(): String
    fun getDescription(): String
}

package unnamed

/** What the cheers success screen shows: the pin's icon and the message about the cheers sent. */
interface CheersSuccessItem {
    fun getPinIcon(): ImageSource
    fun getCheersSuccessMessage(): String

    val icon: ImageSource get() = getPinIcon()
    val message: String get() = getCheersSuccessMessage()
}

typealias SuccessMessage = CheersSuccessItem

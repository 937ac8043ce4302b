/*
 * Adapts a Pin to ActionContent: the icon becomes the action image, the name the label and the
 * description the subtitle.
 */
package unnamed

data class PinViewModel(val pinId: Int, val pinIcon: ImageSource, val pinName: String, val pinDescription: String) : ActionContent {

    override val action: ImageSource get() {
        return pinIcon
    }

    override val label: String get() {
        return pinName
    }

    override val subtitle: String get() {
        return pinDescription
    }

    override fun toString(): String {
        return "CheersComposePinViewModel(pinId=" + pinId + ", pinIcon=" + pinIcon + ", pinName=" + pinName +
                ", pinDescription=" + pinDescription + ")"
    }

    companion object {

        fun fromPin(pin: Pin): PinViewModel {
            // The icon URL is wrapped as a remote image source; the id takes part in data class
            // equality but in no ActionContent property.
            return PinViewModel(pin.id, ImageSource.RemoteImage.fromUrl(pin.iconUrl),
                    pin.name, pin.description)
        }
    }
}

package unnamed

/**
 * A data class that wraps [Pin].
 *
 * @property id The id of the Pin.
 * @property name The name of the Pin.
 * @property icon The image source of the pin's icon.
 */
data class PinItemViewModel(
    override val id: Int,
    override val name: String,
    override val icon: ImageSource
) : IconItem {

    companion object Factory {
        fun fromPin(pin: Pin): PinItemViewModel {
            return PinItemViewModel(pin.id, pin.name, ImageSource.RemoteImage.fromUrl(pin.iconUrl))
        }

        fun fromPins(pins: List<Pin>): List<PinItemViewModel> {
            return pins.map { pin ->
                PinItemViewModel.fromPin(pin)
            }
        }
    }

    override fun isSameItem(other: Any?): Boolean {
        // Rows count as the same item whenever their ids match, even if the name or icon changed.
        return (other as? PinItemViewModel)?.id == id
    }

    override fun isContentEqual(other: Any?): Boolean {
        // Data class equality compares id, name and icon, so a changed name or icon counts as
        // changed content.
        return other is PinItemViewModel && this == other
    }

    override val itemType get(): Int {
        return 1
    }
}

typealias PinIconItem = PinItemViewModel

package unnamed

/** A pin that the user received, and how many times: the received pins tabs' name for [PinSummary]. */
typealias PinRecord = PinSummary

val PinSummary.task: Pin get() = pin
val PinSummary.count: Int get() = totalCount
val PinSummary.icon: ImageSource get() = ImageSource.RemoteImage.fromUrl(pin.iconUrl)

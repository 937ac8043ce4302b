package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the pin detail shows of a received pin: its icon, name and description, or that its kind is unknown. */
@Parcelize
data class PinInfoViewable(
    val iconUrl: ImageSource,
    val title: String,
    val description: String?,
    val isUnknown: Boolean
) : Parcelable {
    companion object {
        fun fromPinRecord(record: PinRecord) = PinInfoViewable(
            record.icon, record.pin.name, record.pin.description, record.pin.type == ReactionType2.UNKNOWN
        )
    }
}

typealias PinDetail = PinInfoViewable
typealias PinDetailBuilder = PinInfoViewable

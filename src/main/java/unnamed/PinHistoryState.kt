package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Whose public cheers a pin history shows: the colleague's user id and first name. */
@Parcelize
data class PinHistoryState(val userId: String, val firstName: String) : Parcelable

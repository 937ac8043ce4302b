package unnamed

import android.os.Parcelable

/**
 * A broadcast message as a row of the activity feed; the report action of the bottom sheet carries
 * it in its parcel.
 */
interface BroadcastMessageItem : ViewItem, Parcelable

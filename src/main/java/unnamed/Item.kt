package unnamed

import android.os.Parcelable

/**
 * A cheers row of the user's own pin history; the privacy and report actions of the bottom sheet
 * carry it in their parcel.
 */
interface Item : Parcelable

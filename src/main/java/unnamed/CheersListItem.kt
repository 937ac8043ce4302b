package unnamed

import android.os.Parcelable

/**
 * A cheers row of a public pin history; the report action of the bottom sheet carries it in its
 * parcel.
 */
interface CheersListItem : Parcelable

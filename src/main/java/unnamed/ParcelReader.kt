package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

/** Reads what [ParcelWriter] wrote: an object's fields, each by its header (play services' safe-parcel format). */
object ParcelReader {
    /** Checks the object's header; the position where the object ends. */
    @JvmStatic fun readObjectStart(parcel: Parcel): Int = SafeParcelReader.validateObjectHeader(parcel)
    /** Fails unless the parcel stands at [end]. */
    @JvmStatic fun readObjectEnd(parcel: Parcel, end: Int) = SafeParcelReader.ensureAtEnd(parcel, end)
    @JvmStatic fun readHeader(parcel: Parcel): Int = SafeParcelReader.readHeader(parcel)
    @JvmStatic fun getFieldId(header: Int): Int = SafeParcelReader.getFieldId(header)
    @JvmStatic fun skipField(parcel: Parcel, header: Int) = SafeParcelReader.skipUnknownField(parcel, header)
    @JvmStatic fun readString(parcel: Parcel, header: Int): String? = SafeParcelReader.createString(parcel, header)
    @JvmStatic fun readInt(parcel: Parcel, header: Int): Int = SafeParcelReader.readInt(parcel, header)
    @JvmStatic fun readLong(parcel: Parcel, header: Int): Long = SafeParcelReader.readLong(parcel, header)
    @JvmStatic fun readBundle(parcel: Parcel, header: Int): Bundle? = SafeParcelReader.createBundle(parcel, header)
    @JvmStatic fun <T : Parcelable> readParcelable(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): T? =
        SafeParcelReader.createParcelable(parcel, header, creator)
}

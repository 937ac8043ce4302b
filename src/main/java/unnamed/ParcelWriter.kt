package unnamed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter

/** Writes an object's fields to a parcel, each under its field id (play services' safe-parcel format). */
object ParcelWriter {
    /** Starts the object; the position that [endHeader] needs. */
    @JvmStatic fun beginHeader(out: Parcel): Int = SafeParcelWriter.beginObjectHeader(out)
    @JvmStatic fun endHeader(out: Parcel, start: Int) = SafeParcelWriter.finishObjectHeader(out, start)
    @JvmStatic fun writeString(out: Parcel, id: Int, value: String?, writeNull: Boolean) =
        if (value != null) SafeParcelWriter.writeString(out, id, value, writeNull) else writeNull(out, id, writeNull)
    @JvmStatic fun writeInt(out: Parcel, id: Int, value: Int) = SafeParcelWriter.writeInt(out, id, value)
    @JvmStatic fun writeLong(out: Parcel, id: Int, value: Long) = SafeParcelWriter.writeLong(out, id, value)
    @JvmStatic fun writeBundle(out: Parcel, id: Int, value: Bundle?, writeNull: Boolean) =
        if (value != null) SafeParcelWriter.writeBundle(out, id, value, writeNull) else writeNull(out, id, writeNull)
    @JvmStatic fun writeParcelable(out: Parcel, id: Int, value: Parcelable?, flags: Int, writeNull: Boolean) =
        if (value != null) SafeParcelWriter.writeParcelable(out, id, value, flags, writeNull) else writeNull(out, id, writeNull)

    /** A null value: a field of no bytes if nulls are written, else nothing (as the library writes it). */
    private fun writeNull(out: Parcel, id: Int, writeNull: Boolean) {
        if (writeNull) out.writeInt(id)
    }
}

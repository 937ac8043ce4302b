/*
 * Describes where a profile image comes from (a remote URL, an in-memory Bitmap or a drawable
 * resource) as a sealed Parcelable type that can travel through Android bundles. The companion's
 * URL factories all go through create. Each subclass writes only its one field to the parcel, and
 * its CREATOR reads that field back in the same order.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.elmemex.R

sealed class ImageSource2 : Parcelable {
    companion object {
        @JvmStatic
        fun fromString(imageUrl: String?): ImageSource2 {
            return create(imageUrl)
        }

        fun fromUrl(imageUrl: String?) = create(imageUrl)

        fun BitmapSource(bitmap: Bitmap) = LocalBitmap(bitmap)

        fun create(imageUrl: String?): ImageSource2 {
            // A null, empty or whitespace-only URL, such as "  ", yields the default icon as a
            // LocalResource. isNullOrBlank also smart-casts imageUrl to non-null for Remote, so a
            // Remote is never built with a blank url.
            return if (imageUrl.isNullOrBlank()) defaultImage() else Remote(imageUrl)
        }

        fun defaultImage(): LocalResource {
            return LocalResource(R.drawable.default_profile_icon)
        }

        /** No photo to show: the default profile icon stands in its place. */
        fun empty() = defaultImage()
    }

    data class Remote(val url: String) : ImageSource2() {
        companion object {
            @JvmField val CREATOR = RemoteCreator()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        class RemoteCreator : Parcelable.Creator<Remote> {
            override fun createFromParcel(parcel: Parcel): Remote {
                // readString can return null, and the !! turns that into a NullPointerException
                // instead of a Remote with a null url.
                return Remote(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Remote?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class LocalBitmap(val bitmap: Bitmap) : ImageSource2() {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(bitmap, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField val CREATOR = LocalBitmapCreator()
        }

        class LocalBitmapCreator :Parcelable.Creator<LocalBitmap> {
            override fun createFromParcel(parcel: Parcel): LocalBitmap {
                // A null bitmap read back from the parcel throws here, so no LocalBitmap is ever
                // built without a bitmap.
                return LocalBitmap(parcel.readParcelable<Bitmap>(LocalBitmap::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<LocalBitmap?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class LocalResource(@DrawableRes val resourceId: Int) : ImageSource2() {
        companion object {
            @JvmField val CREATOR = LocalResourceCreator()
        }

        /**
         * Only the resource id is stored, and createFromParcel reads back the same single int.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(resourceId)
        }

        override fun describeContents(): Int {
            return 0
        }

        class LocalResourceCreator : Parcelable.Creator<LocalResource> {
            override fun createFromParcel(parcel: Parcel): LocalResource {
                return LocalResource(parcel.readInt())
            }

            override fun newArray(size: Int): Array<LocalResource?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/** The name chat and spark rows give the same image source. */
typealias ProfileImageSource = ImageSource2

/*
 * Declares what the review view reads: a first name and one of three steps. Steps are parcelled by
 * enum name, so a saved step is restored through valueOf.
 */
package com.elmemex.review

import android.os.Parcel
import android.os.Parcelable

interface AppReviewViewable {
    val firstName: String
    val reviewState: ReviewState

    enum class ReviewState : Parcelable {
        ASKING_IF_THEY_ENJOY_THE_APP,
        THEY_LIKE_THE_APP,
        THEY_DONT_LIKE_THE_APP;

        // region Parcelable
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The step is stored as its name. Renaming a constant makes valueOf throw
            // IllegalArgumentException for states saved under the old name.
            parcel.writeString(this.name)
        }

        class ReviewStateCreator : Parcelable.Creator<ReviewState> {
            override fun createFromParcel(parcel: Parcel): ReviewState {
                // The !! throws if a null string was read.
                return ReviewState.valueOf(parcel.readString()!!)
            }

            override fun newArray(arraySize: Int): Array<ReviewState?> {
                return kotlin.arrayOfNulls(arraySize)
            }
        }

        companion object {
            @JvmField @Suppress("unused")
            val CREATOR: Parcelable.Creator<ReviewState> = ReviewStateCreator()
        }
        // endregion
    }
}

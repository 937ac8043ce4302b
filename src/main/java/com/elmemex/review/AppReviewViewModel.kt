/*
 * Holds the popup state: the user's first name and the current step. It is Parcelable, so the
 * activity can save it across recreation. likeApp and dislikeApp only move away from the asking
 * step, which makes either follow-up final. equals and hashCode compare both fields.
 */
package com.elmemex.review

import android.os.Parcel
import android.os.Parcelable

class AppReviewViewModel(
        override val firstName: String,
        override var reviewState: AppReviewViewable.ReviewState = AppReviewViewable.ReviewState.ASKING_IF_THEY_ENJOY_THE_APP) : AppReviewViewable, Parcelable {

    /**
     * From either follow-up this does nothing, so a later click cannot switch between liked and
     * disliked.
     */
    fun dislikeApp() {
        if (reviewState == AppReviewViewable.ReviewState.ASKING_IF_THEY_ENJOY_THE_APP) {
            reviewState = AppReviewViewable.ReviewState.THEY_DONT_LIKE_THE_APP
        }
    }

    fun likeApp() {
        if (reviewState == AppReviewViewable.ReviewState.ASKING_IF_THEY_ENJOY_THE_APP) {
            reviewState = AppReviewViewable.ReviewState.THEY_LIKE_THE_APP
        }
    }

    // region Object overrides
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppReviewViewModel) return false

        if (firstName != other.firstName) return false
        if (reviewState != other.reviewState) return false

        return true
    }

    override fun hashCode(): Int {
        var result = firstName.hashCode()
        // The standard 31-multiplier combine. Two models with the same name and step hash equally,
        // which matches equals.
        result = 31 * result + reviewState.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppReviewViewModel(firstName=$firstName, reviewState=$reviewState)"
    }
    //endregion

    // region Parcelable
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name is written first, then the step as its enum name. createFromParcel reads them in
     * the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        reviewState.writeToParcel(parcel, flags)
    }

    class AppReviewViewModelCreator : Parcelable.Creator<AppReviewViewModel> {
        override fun createFromParcel(parcel: Parcel) =
                AppReviewViewModel(
                        firstName = parcel.readString()!!,
                        reviewState = AppReviewViewable.ReviewState.CREATOR.createFromParcel(parcel))

        override fun newArray(arraySize: Int): Array<AppReviewViewModel?> {
            return kotlin.arrayOfNulls(arraySize)
        }
    }

    companion object {
        @JvmField @Suppress("unused")
        val CREATOR: Parcelable.Creator<AppReviewViewModel> = AppReviewViewModelCreator()
    }
    // endregion
}

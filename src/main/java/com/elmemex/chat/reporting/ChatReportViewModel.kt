/*
 * Immutable state for the report form that can be written to a Parcel and rebuilt from one. The
 * factories build the initial, non-loading state from localized strings for a company.
 * writeToParcel writes description, placeholder, then the loading flag, and ViewModelCreator reads
 * them back in that same order.
 */
package com.elmemex.chat.reporting

import android.os.Parcel
import android.os.Parcelable
import unnamed.LocalizedStrings

data class ChatReportViewModel(
    val description: String,
    val placeholder: String,
    val isLoading: Boolean
) : Parcelable {

    companion object {
        /**
         * Alias for createForCompany.
         */
        fun from(companyName: String) = createForCompany(companyName)

        fun createForCompany(companyName: String): ChatReportViewModel {
            return ChatReportViewModel(
                description = LocalizedStrings.getChatReportMessageDescription(companyName),
                placeholder = LocalizedStrings.getChatReportMessagePlaceholder(),
                isLoading = false
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ChatReportViewModel> = ViewModelCreator()
    }

    class ViewModelCreator : Parcelable.Creator<ChatReportViewModel> {
        override fun createFromParcel(parcel: Parcel): ChatReportViewModel {
            // Both strings come from non-null properties in writeToParcel, so the !! assertions
            // hold for parcels written by this class.
            return ChatReportViewModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ChatReportViewModel?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(description)
            writeString(placeholder)
            // The Boolean travels as an Int, 1 or 0. On reading, any non-zero value counts as
            // loading.
            writeInt(if (isLoading) 1 else 0)
        }
    }
}

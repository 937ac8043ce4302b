/*
 * Holds the values entered in the registration form and its validation flags, and writes them to
 * an Android Parcel and reads them back. writeToParcel and createFromParcel must keep the same
 * field order, because a Parcel is read by position.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class RegistrationData(
    val showValidationErrors: Boolean = false,
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val password: String = "",
    val passwordConfirmation: String = "",
    val companyCode: String? = null,
    val isCompanyCodeRequired: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as 1 or 0 and read back as a non-zero check.
        dest.writeInt(if (showValidationErrors) 1 else 0)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(email)
        dest.writeString(password)
        dest.writeString(passwordConfirmation)
        dest.writeString(companyCode)
        dest.writeInt(if (isCompanyCodeRequired) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<RegistrationData> {
        override fun createFromParcel(parcel: Parcel): RegistrationData {
            // The five non-null strings are read with !!, which relies on writeToParcel having
            // written non-null values. Only companyCode can come back as null.
            return RegistrationData(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<RegistrationData?> {
            return arrayOfNulls(size)
        }
    }

}

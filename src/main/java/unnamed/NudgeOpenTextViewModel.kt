package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents the details of a nudge open text question.
 *
 * @param [question] The open text question that is being asked.
 * @param [confidential] True if open text is confidential, false otherwise.
 * @param [response] The nudge response.
 * @param [buttonColor] The view button color.
 */
data class NudgeOpenTextViewModel(
    val question: String?,
    val confidential: Boolean,
    val response: String? = null,
    val buttonColor: Int
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<NudgeOpenTextViewModel> {
        /**
         * Reads must follow writeToParcel's order: question, confidential flag, response, color.
         */
        override fun createFromParcel(parcel: Parcel): NudgeOpenTextViewModel =
            NudgeOpenTextViewModel(
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt()
            )

        override fun newArray(size: Int): Array<NudgeOpenTextViewModel?> = arrayOfNulls(size)
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(question)
        // The Boolean is stored as 1 or 0 and read back as true when nonzero.
        out.writeInt(if (confidential) 1 else 0)
        out.writeString(response)
        out.writeInt(buttonColor)
    }
}

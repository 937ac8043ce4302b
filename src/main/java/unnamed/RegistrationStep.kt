package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A step of the company's registration: one kind of group (store, department ...) the user picks
 * groups of, with the instruction shown when picking.
 */
@Parcelize
data class RegistrationStep(
    @SerializedName("id") val stepId: String = "",
    @SerializedName("name") val title: String = "",
    @SerializedName("instruction") val instruction: String = ""
) : Parcelable {

    val id: String get() = stepId
}

package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.time.LocalDateTime

/**
 * A buzz (a tidbit list of the server): its title, its file (a PDF, a video, a web page or an
 * image) with a preview image, its background colour, the day it starts and its content rows.
 * The list rows and the detail screen are built from it; the detail screen gets it in its intent.
 */
@Parcelize
data class BuzzModel(
    @SerializedName("id") val id: Long,
    @SerializedName("title") val title: String?,
    @SerializedName("file") val file: NudgeMedia?,
    @SerializedName("preview") val preview: NudgeMedia?,
    @SerializedName("background_color") val backgroundColor: String?,
    @SerializedName("start_date") val startDateText: String?,
    @SerializedName("contents") val contents: List<BuzzContent>?,
    @SerializedName("shareable") val shareable: Boolean
) : Parcelable {
    val media get() = file
    val thumbnail get() = preview
    val startDate: LocalDateTime? get() = DateTimeUtils.parseNullableLocalDateTime(startDateText)

    /** Whether the user may send it on (the detail screen's share by e-mail). */
    fun isShareable() = shareable
}

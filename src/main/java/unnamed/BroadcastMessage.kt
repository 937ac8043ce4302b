package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.time.LocalDateTime

/**
 * A broadcast message as the server answers its sending: what the feed shows of it, and whether
 * its sender may unsend it.
 */
@Parcelize
data class BroadcastMessage(
    @SerializedName("id") val broadcastMessageId: Long,
    @SerializedName("title") val title: String,
    @SerializedName("message") val message: String,
    @SerializedName("sent_at") val sentAt: String,
    @SerializedName("can_unsend") val canUnsend: Boolean
) : Parcelable {
    @IgnoredOnParcel
    val sentDate: LocalDateTime get() = DateTimeUtils.parseLocalDateTimeOrDefault(sentAt)
}

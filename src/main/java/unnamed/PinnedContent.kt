/*
 * Gson-mapped, parcelable pinned item whose raw launch mode string is turned into a LaunchMode
 * enum each time launchMode is read.
 */
package unnamed

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PinnedContent(@SerializedName("title") val title: String, @SerializedName("content") val content: String, @SerializedName("launch_mode") private val launchModeRaw: String, @SerializedName("button_text") val buttonText: String?, @SerializedName("link") val link: String?) : Parcelable {

    enum class LaunchMode(val mode: String) {

        ModalWeb("ModalWeb"),
        External("External"),
        EmptyDefault("EmptyDefault");

        companion object {
            /**
             * Exact, case-sensitive match on mode, so an unknown string such as "modalweb" falls
             * back to EmptyDefault.
             */
            fun fromMode(launchMode: String) = LaunchMode.values().firstOrNull { it.mode == launchMode } ?: EmptyDefault
        }
    }

    val launchMode: LaunchMode get() {
        return LaunchMode.fromMode(launchModeRaw)
    }
}

package unnamed

import android.net.Uri
import android.os.Bundle

/** An item's title, subtitle, count, time, extras and link, as [DataCreator] parcels them. */
data class DataModel(
    val title: String?,
    val subtitle: String?,
    val count: Int,
    val timestamp: Long,
    val extras: Bundle?,
    val uri: Uri?,
)

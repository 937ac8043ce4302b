package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens [url] in the browser (or the app that handles it). False when there is no context, no
 * url or nothing on the device to open it.
 */
fun openWeblink(context: Context?, url: String?): Boolean {
    if (context == null || url.isNullOrBlank()) return false
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

@JvmName("openWeblinkFrom")
fun Context?.openWeblink(url: String?): Boolean = openWeblink(this, url)

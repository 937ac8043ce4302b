package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.elmemex.Application

object AppUpdateIntents {
    /** Opens this app's page in the Play Store. */
    @JvmStatic
    fun getPlayStoreIntent(context: Context?): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + (context ?: Application.context()).packageName))

    @JvmStatic
    fun create(context: Context?): Intent = getPlayStoreIntent(context)
}

/** The other names callers know it by. */
typealias PlayStoreUtils = AppUpdateIntents
typealias PlayStoreIntents = AppUpdateIntents
typealias PlayStoreHelper = AppUpdateIntents
typealias PlayStore = AppUpdateIntents

package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.elmemex.Application

object PlayStoreUtils {
    /** Opens this app's page in the Play Store. */
    @JvmStatic
    fun getPlayStoreIntent(context: Context?): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + (context ?: Application.context()).packageName))
}

/** The other names callers know it by. */
typealias PlayStoreIntents = PlayStoreUtils
typealias PlayStoreHelper = PlayStoreUtils
typealias PlayStore = PlayStoreUtils

package unnamed

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.parcelize.Parcelize

/**
 * Tells open screens that the signed-in user blocked or unblocked someone, so they can reload
 * what that user wrote.
 */
object UserBlockTracker {
    const val ACTION = "com.elmemex.user_blocking_notification"
    const val EXTRA_ARGS = "USER_BOCKING_BROADCASTER_ARGS"

    @Parcelize
    class BlockArgs(private val userId: String, private val blocked: Boolean) : Parcelable {
        fun targetId(): String = userId

        fun enabled(): Boolean = blocked
    }

    @JvmStatic
    fun setBlocked(context: Context, userId: String, blocked: Boolean) {
        val intent = Intent(ACTION).putExtra(EXTRA_ARGS, BlockArgs(userId, blocked))
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}

package unnamed

import android.content.Context
import com.elmemex.Application
import io.reactivex.Single

/** The signed-in user's nudge points (user_status/feed_stats), which the feed's header and pending-points card show. */
class NudgeFeedStatusOperation(private val userStatusApi: UserStatusApi) {

    fun observeStatus(): Single<NudgeFeedStatus> = userStatusApi.getFeedStats()

    companion object {
        fun create() = NudgeFeedStatusOperation(ServiceLocator.instance.registry().get(UserStatusApi::class.java))
        fun getInstance() = create()
    }
}

/** The feed's name for it. */
typealias NudgeRepository = NudgeFeedStatusOperation

/** The last nudge points status the feed received, kept for its score header until a fresh one comes. */
class NudgeStatusStore(context: Context = Application.context()) {

    private val preferences = context.getSharedPreferences("nudge_status", Context.MODE_PRIVATE)

    fun update(status: NudgeFeedStatus) {
        preferences.edit().putInt(TOTAL, status.totalPoints).putInt(PENDING_TOTAL, status.pendingPointsTotal)
            .putInt(PENDING_COUNT, status.pendingPointsCount).apply()
    }

    fun getStatus() = NudgeFeedStatus(preferences.getInt(TOTAL, 0), preferences.getInt(PENDING_TOTAL, 0), preferences.getInt(PENDING_COUNT, 0))

    private companion object {
        const val TOTAL = "total_points"
        const val PENDING_TOTAL = "pending_points_total"
        const val PENDING_COUNT = "pending_points_count"
    }
}

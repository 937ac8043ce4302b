/*
 * Asks the time clock about the signed-in user: fetchStatus sends the user's employee unique id
 * and returns the clock's answer.
 */
package unnamed

import com.elmemex.Application
import io.reactivex.Single

/** Checks the time clock for the signed-in user's unique id. */
class ClockInRepository(private val timeClock: TimeClockService, private val userPreferences: UserPreferences) {

    /**
     * Deferred, so the user's unique id is read at each subscription.
     */
    fun fetchStatus(): Single<ClockInResponse> =
        Single.defer { timeClock.checkTimeClock(userPreferences.user.employeeUniqueId).asCall() }

    companion object {
        @JvmStatic
        fun instance() = ClockInRepository(ApiService.timeClock, UserPreferences(Application.context()))
    }
}

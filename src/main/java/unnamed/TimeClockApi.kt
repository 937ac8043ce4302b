package unnamed

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The time clock: whether the user with this unique id is clocked in on a confirmed shift. */
interface TimeClockApi {
    @GET("time_clock/status")
    fun checkTimeClock(@Query("unique_id") uniqueId: String?): retrofit2.Call<ClockInResponse>
}

/** A request to the server, not sent yet. */
class ApiRequest<T : Any>(private val call: retrofit2.Call<T>) {
    /** The request as the app's [Call]: sent (on the subscribing thread) each time it is subscribed to. */
    fun asCall(): Call<T> =
        Single.fromCallable { checkNotNull(call.clone().execute().body()) { "No body in ${call.request().url}" } }
}

/** The time clock requests as [ApiService] offers them. */
class TimeClockService(private val api: TimeClockApi) {
    fun checkTimeClock(uniqueId: String?) = ApiRequest(api.checkTimeClock(uniqueId))
}

/** The server APIs reached by name. */
object ApiService {
    val timeClock: TimeClockService
        get() = TimeClockService(ServiceLocator.getInstance().getService(TimeClockApi::class.java))
}

/*
 * Retrofit call that fetches a scoreboard for a starting user id.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

interface ScoreboardApi {
    @GET("scoreboards")
    fun getScoreboards(@Query("id") startingUserId: Long): Call<Scoreboard>
}

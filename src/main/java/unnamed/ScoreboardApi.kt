package unnamed

interface ScoreboardApi {
    /**
     * The starting user id is sent as the "id" query parameter.
     */
    @GET("scoreboards")
    fun getScoreboards(@Query("id") startingUserId: Long): Call<Scoreboard>
}

/*
 * Sends spark requests tagged with the user id fixed at construction; create builds the
 * SparkService from ServiceLocator's client, and fetchSparkMessages returns the service's Call.
 */
package unnamed

/**
 * A repository for spark requests made on behalf of a single user.
 */
class ChatSparkRepository(
    private val sparkService: SparkService,
    private val userId: Long
) {

    /**
     * Forwards all three arguments unchanged, inserting the stored userId as the second argument.
     */
    fun fetchSparkMessages(
        triggerId: String?,
        targetUri: String?,
        userMentions: Set<Int>
    ): Call<SparkResponse> = sparkService.getSparks(triggerId, userId, targetUri, userMentions)

    companion object {
        fun create(userId: Long): ChatSparkRepository {
            return ChatSparkRepository(
                sparkService = ServiceLocator.client().create(SparkService::class.java),
                userId = userId
            )
        }
    }
}

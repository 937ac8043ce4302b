/*
 * Wraps one call to the spark service for a fixed spark id; create takes the service from the
 * ServiceLocator.
 */
package unnamed

import io.reactivex.Single

/** The users who liked spark [sparkId]. */
class SparkLikesOperation(private val sparkService: SparkService, private val sparkId: Long) {

    fun execute(): Single<SparkLikesResponse> = sparkService.getSparkLikes(sparkId)

    companion object {
        fun create(sparkId: Long) = SparkLikesOperation(ServiceLocator.instance.get(SparkService::class.java), sparkId)
    }
}

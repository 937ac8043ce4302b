package unnamed

import io.reactivex.Single

/** Likes a spark for the signed-in user; the answer carries the points the like earned. */
class LikeSparkOperation(private val sparkService: SparkService) {

    fun execute(sparkId: Long): Single<UserSpark> = sparkService.likeSpark(sparkId)

    companion object {
        fun create() = LikeSparkOperation(ServiceLocator.instance.get(SparkService::class.java))
    }
}

/** The sparks list's name for liking. */
typealias SparkLikeRepository = LikeSparkOperation

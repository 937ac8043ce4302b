package unnamed

import io.reactivex.Completable

/** Takes the signed-in user's like off a spark. */
class UnlikeSparkOperation(private val sparkService: SparkService) {

    fun execute(sparkId: Long): Completable = sparkService.unlikeSpark(sparkId)

    companion object {
        fun create() = UnlikeSparkOperation(ServiceLocator.instance.get(SparkService::class.java))
    }
}

/** The sparks list's name for unliking. */
typealias SparkUnlikeRepository = UnlikeSparkOperation

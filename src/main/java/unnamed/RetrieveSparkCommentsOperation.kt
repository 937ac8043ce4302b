package unnamed

import io.reactivex.Single

/** The comments on spark [sparkId], a page at a time, oldest first. */
class RetrieveSparkCommentsOperation(private val sparkService: SparkService, private val sparkId: Long) {

    fun execute(page: Int, pageSize: Int): Single<SparksPage> = sparkService.getSparkComments(sparkId, pageSize, page)

    companion object {
        fun create(sparkId: Long) =
            RetrieveSparkCommentsOperation(ServiceLocator.instance.get(SparkService::class.java), sparkId)
    }
}

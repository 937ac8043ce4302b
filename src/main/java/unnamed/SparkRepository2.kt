package unnamed

import io.reactivex.Completable

class SparkRepository2(private val sparkService: SparkService) {
  companion object {
    fun create(): SparkRepository2 {
      val retrofit = ServiceLocator.instance.retrofit()
      val sparkService = retrofit.create(SparkService::class.java)

      return SparkRepository2(sparkService)
    }
  }

  /**
   * Returns the page itself rather than a Single wrapper like the other repositories.
   */
  fun fetchSpark(sparkId: Long): Completable {
    return sparkService.getSpark(sparkId)
  }

  fun execute(sparkId: Long) = fetchSpark(sparkId)
}

/** The names the sparks list and the spark detail give the deletion of a spark. */
typealias SparkDeleteRepository = SparkRepository2
typealias DeleteSparkOperation = SparkRepository2

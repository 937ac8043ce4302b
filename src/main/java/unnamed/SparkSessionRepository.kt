package unnamed

import io.reactivex.Single

/** One spark session, [sparkSessionId], loaded from the server (its title and whether photos may be shared). */
class SparkSessionRepository(private val sparkService: SparkService, private val sparkSessionId: Long) {

    fun execute(): Single<SparkSessionData> = sparkService.getSparkSession(sparkSessionId)

    companion object {
        fun create(sparkSessionId: Long) =
            SparkSessionRepository(ServiceLocator.instance.get(SparkService::class.java), sparkSessionId)
    }
}

/** The names the sparks list and the spark detail give the session's loading. */
typealias SparkSessionOperation = SparkSessionRepository
typealias RetrieveSparkSessionOperation = SparkSessionRepository

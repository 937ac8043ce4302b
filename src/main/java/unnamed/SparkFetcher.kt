package unnamed

import io.reactivex.Single

/**
 * Loads data from the [SparkService] for a channel
 *
 * @param sparkService to use for the call
 * @param channelId to target
 */
class SparkFetcher(
    private val sparkService: SparkService,
    private val channelId: Long
) {

    companion object {
        /**
         * The service comes from the shared retrofit factory in ServiceLocator, so callers supply
         * only the channel id.
         */
        fun create(channelId: Long): SparkFetcher {
            val retrofitFactory = ServiceLocator.retrofitFactory
            val sparkService = retrofitFactory.create(SparkService::class.java)
            return SparkFetcher(sparkService, channelId)
        }
    }

    fun fetch(): Single<SparkResponse> {
        return sparkService.fetchSpark(channelId)
    }

    fun execute() = fetch()
}

/** The spark detail's name for loading the spark it shows. */
typealias RetrieveSparkParentOperation = SparkFetcher

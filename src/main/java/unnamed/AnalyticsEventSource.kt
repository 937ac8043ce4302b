package unnamed

import io.reactivex.Single

/** The spark sessions of the user's company, as the sessions tab lists them (GET spark_sessions). */
class AnalyticsEventSource(private val sparkService: SparkService) {

    fun getAllSparkSessions(): Single<SparkSessionsResponse> = sparkService.getSparkSessions()

    companion object {
        val instance: AnalyticsEventSource
            get() = AnalyticsEventSource(ServiceLocator.instance.get(SparkService::class.java))
    }
}

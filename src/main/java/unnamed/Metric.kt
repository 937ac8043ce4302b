package unnamed

import java.io.Serializable

abstract class Metric {
    abstract val value: Int

    // The companion delegates to the platform-provided default instance
    companion object Default : Metric(), Serializable {
        /**
         * Resolved once when the companion initialises, then reused for every read.
         */
        private val defaultMetric: Metric = MetricPlatform.implementation.defaultMetric()

        override val value: Int
            get() = defaultMetric.value
    }
}

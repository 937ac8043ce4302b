package unnamed

/** Gives [Metric]'s default source: a random generator per thread from the runtime's ThreadLocalRandom. */
internal object MetricPlatform {
    val implementation: MetricPlatform get() = this

    fun defaultMetric(): Metric = ThreadLocalRandomProvider()
}

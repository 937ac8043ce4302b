package unnamed

import java.util.Random

/**
 * Each read of value calls nextInt() on getRandom() again; nothing is cached.
 */
abstract class RandomIntSource : Metric() {
    /**
     * Returns random integer values.
     *
     * @return a random integer value.
     */
    override val value: Int get() = getRandom().nextInt()


    /**
     * Returns the random object.
     *
     * @return The random object for the metric.
     */
    abstract fun getRandom(): Random
}

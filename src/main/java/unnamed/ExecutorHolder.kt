package unnamed

import java.util.concurrent.TimeUnit

/**
 * Holds a [ManagedPool] delegate.
 *
 * @property delegate
 * Wrapped [ManagedPool].
 */
class ExecutorHolder(val delegate: ManagedPool) {

    /**
     * Builds the pool on the default scheduler; size and keep-alive pass straight through.
     */
    constructor(
            corePoolSize: Int,
            keepAliveTime: Long,
            timeUnit: TimeUnit
    ) : this(ManagedPool(TaskScheduler.DEFAULT, corePoolSize, keepAliveTime, timeUnit))

    /**
     * Uses a size of `5` and a keep-alive time of `5` [TimeUnit.MINUTES].
     */
    constructor() : this(5, 5, TimeUnit.MINUTES)
}

/*
 * Timeout whose overridden clear, deadline, check and timeout methods forward to a replaceable
 * delegate, and subclasses can override further.
 */
package unnamed

import okio.Timeout
import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit

/**
 * Forward all calls to [delegate]. Subclasses may override to customize behavior.
 */
open class ForwardingTimeout constructor(delegate: Timeout) : Timeout() {

    /**
     * Changeable only through withDelegate, since the setter is private.
     */
    var delegate: Timeout = delegate
        private set

    override fun clearTimeout()= delegate.clearTimeout()

    override fun clearDeadline() = delegate.clearDeadline()

    override fun deadlineNanoTime() = delegate.deadlineNanoTime()

    override fun deadlineNanoTime(deadlineNanoTime: Long) = delegate.deadlineNanoTime(deadlineNanoTime)

    override fun hasDeadline() = delegate.hasDeadline()

    @Throws(InterruptedIOException::class)
    override fun throwIfReached() = delegate.throwIfReached()

    override fun timeout(timeout: Long, unit: TimeUnit) = delegate.timeout(timeout, unit)

    /**
     * Swaps the target in place and returns this for chaining, so later calls reach the new
     * delegate.
     */
    fun withDelegate(delegate: Timeout): ForwardingTimeout {
        this.delegate = delegate
        return this
    }
}

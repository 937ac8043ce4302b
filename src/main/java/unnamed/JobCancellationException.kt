/*
 * Cancellation exception that records the cancelled Job and an optional cause. Equality compares
 * message, job and cause, and the hash code combines the same three. Because fillInStackTrace
 * leaves the stack trace empty, creating one skips stack capture.
 */
package unnamed

import kotlinx.coroutines.Job
import java.util.concurrent.CancellationException
import kotlin.jvm.Transient

/**
 * Indicates that the job was cancelled.
 */
public class JobCancellationException public constructor(
    message: String,
    cause: Throwable?,
    @Transient
    public val job: Job
) : CancellationException(message) {

    init {
        // The cause is set through initCause, because the superclass constructor used here takes
        // only a message.
        if (cause != null) initCause(cause)
    }

    override fun equals(other: Any?): Boolean =
            other === this ||
            other is JobCancellationException
                && other.message == message
                && other.job == job
                && other.cause == cause

    /**
     * Hashcode is implemented by account of equality-implementation.
     */
    override fun hashCode(): Int =
        ((message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0))

    override fun toString(): String =
        super.toString() + "; job=$job"

    // Leaves the stack trace empty
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}

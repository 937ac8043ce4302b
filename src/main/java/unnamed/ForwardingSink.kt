/*
 * All four sink calls go to the delegate with arguments unchanged; toString wraps the delegate's
 * text in the runtime subclass's simple name, so nested wrappers print as nested parentheses.
 */
package unnamed

import okio.Buffer
import okio.Timeout

/** A sink which forwards calls to another. Useful for subclassing.  */
abstract class ForwardingSink(
    @JvmField val delegate: ByteSink
) : ByteSink {
    override fun write(source: Buffer, byteCount: Long) {
        delegate.write(source, byteCount)
    }

    override fun flush() {
        delegate.flush()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    override fun close() {
        delegate.close()
    }

    override fun toString(): String {
        return this.javaClass.simpleName + '(' + delegate.toString() + ')'
    }
}

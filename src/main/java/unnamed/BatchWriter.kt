/*
 * Contract for writing a batch of WorkSpec entries, given as any Iterable, and for resetting the
 * writer.
 */
package unnamed

import androidx.work.impl.model.WorkSpec

internal interface BatchWriter {
    fun write(batch: Iterable<WorkSpec>)

    fun reset()
}

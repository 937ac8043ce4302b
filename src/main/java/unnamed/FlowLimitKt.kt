/*
 * Each collect gets a fresh flag, so every collection of the returned flow drops its own leading
 * run of matching values.
 */
package unnamed

import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public fun <T> Flow<T>.dropWhile(predicate: suspend (T) -> Boolean): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        val matched = BooleanRef()
        this@dropWhile.collect(DropWhileCollector(matched, collector, predicate))
    }
}

/*
 * Passes values downstream once one fails the predicate, setting the shared flag so that value and
 * all later ones are emitted untested.
 */
package unnamed

import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.flow.FlowCollector

internal class DropWhileCollector<T>(val matched: BooleanRef, val collector: FlowCollector<T>, val predicate: suspend (T) -> Boolean) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (matched.element) {
            collector.emit(value)
        } else if (!predicate(value)) {
            matched.element = true
            collector.emit(value)
        }
    }

}

/*
 * Tests values with accept and builds continuation steps for them with createSteps.
 */
package unnamed

import kotlin.coroutines.Continuation

abstract class PredicateStrategy<F> {

    abstract fun accept(value: F) : Boolean
    abstract fun createSteps(value: F) : Array<Continuation<UnitValue>>
}

/*
 * Declares a suspending execute that takes a block mapping T to T.
 */
package unnamed

interface TransactionRunner<T> {

    suspend fun execute(block: suspend (T) -> T): T
}

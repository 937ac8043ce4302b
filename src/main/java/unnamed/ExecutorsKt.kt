package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/**
 * Converts an instance of [Executor] to an instance of [CoroutineDispatcher].
 * If receiver is an instance of [DispatcherExecutor] with a non-null [DispatcherExecutor.dispatcher],
 * that dispatcher is returned, otherwise returns wrapped dispatcher.
 */
public fun Executor.asDispatcher() : CoroutineDispatcher = if (this is DispatcherExecutor) dispatcher ?: ExecutorDispatcher(this) else ExecutorDispatcher(this)

/**
 * Converts an instance of [ExecutorService] to an instance of [ScheduledDispatcher]
 */
public fun ExecutorService.asScheduledDispatcher(): ScheduledDispatcher = ExecutorDispatcher(this)

package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/** Runs tasks on [executor] and lets its users do nothing else with it (no shutdown). */
class ExecutorWrapper(private val executor: ExecutorService) : Executor by executor

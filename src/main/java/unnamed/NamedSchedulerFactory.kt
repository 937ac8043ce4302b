package unnamed

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Create an [ExecutorCoroutineDispatcher] that can be named. If [nThreads] is 1, then the provided [name] will just be used as the thread name.
 */
fun newNamedScheduledExecutor(nThreads: Int, name: String): ExecutorCoroutineDispatcher {
    require(nThreads >= 1) { "Expected at least one thread, but $nThreads specified" }

    // One counter is shared by every thread of this pool, so suffixes never repeat within it.
    val threadNumber = AtomicInteger()
    val factory = ThreadFactory { runnable: Runnable -> newNamedThread(nThreads, name, threadNumber, runnable) }

    val executor = Executors.newScheduledThreadPool(nThreads, factory)
    return executor.asCoroutineDispatcher()
}

fun newNamedThread(nThreads: Int, name: String, threadNumber: AtomicInteger, runnable: Runnable): Thread {
    // A single thread gets the bare name. Otherwise a 1-based suffix is added, e.g. "io-1",
    // "io-2".
    val thread = Thread(runnable, if (nThreads == 1) name else name + "-" + threadNumber.incrementAndGet())
    // Daemon threads do not keep the JVM alive at exit.
    thread.isDaemon = true
    return thread
}

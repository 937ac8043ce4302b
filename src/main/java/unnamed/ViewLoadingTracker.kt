/*
 * Tracks loading timings for each view in nanoseconds. The map holds its keys weakly, so views
 * that are no longer referenced drop out. A start is recorded by startLoading or
 * markLoadingStarted, and stopLoading turns it into an elapsed time. reset clears the timing and
 * ends first-load status.
 */
package unnamed

import java.util.WeakHashMap

class ViewLoadingTracker {
    private val loadingInfos = WeakHashMap<Any, ViewLoadingInfo>()

    fun getLoadingTime(view: Any): Long? = loadingInfos[view]?.loadingTime

    /**
     * An untracked view reports false.
     */
    fun isFirstTimeLoading(view: Any): Boolean = loadingInfos[view]?.firstTimeLoading ?: false

    fun startLoading(view: Any) {
        loadingInfos[view] = ViewLoadingInfo(loadingStart = System.nanoTime())
    }

    fun stopLoading(view: Any) {
        loadingInfos[view]?.apply {
            // With no start recorded, the elapsed time is 0. Starting at 1000 and stopping at 4000
            // gives 3000.
            loadingTime = loadingStart?.let { System.nanoTime() - it } ?: 0
            // First-load status clears here only after reset has run, so a plain stop leaves it
            // true.
            if (finishedLoadingOnce) {
                firstTimeLoading = false
            }
        }
    }

    fun markLoadingStarted(view: Any) {
        // Unlike startLoading, this keeps an existing start time and fills it in only when reset
        // has cleared it.
        loadingInfos.getOrPut(view) { ViewLoadingInfo(loadingStart = System.nanoTime()) }.apply {
            if (loadingStart == null) {
                loadingStart = System.nanoTime()
            }
        }
    }

    fun reset(view: Any) {
        loadingInfos[view]?.apply {
            loadingTime = 0
            loadingStart = null
            firstTimeLoading = false
            finishedLoadingOnce = true
        }
    }

    fun removeView(view: Any) {
        loadingInfos.remove(view)
    }

    private data class ViewLoadingInfo(
        var loadingStart: Long?,
        var loadingTime: Long = 0,
        var firstTimeLoading: Boolean = true,
        var finishedLoadingOnce: Boolean = false
    )
}

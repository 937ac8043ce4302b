/*
 * Turns per-activity lifecycle callbacks into app-wide events. Counters of started and resumed
 * activities drive onVisible and onHidden as the started count leaves and returns to 0, and
 * onForeground and onBackground as the resumed count does. Each flag arms its event so it fires
 * once, until the opposite event re-arms it.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class ActivityLifecycleTracker constructor(private val callback: LifecycleListener): Application.ActivityLifecycleCallbacks {

    private val resumedCount = AtomicInteger(0)
    /**
     * True arms onForeground for the next first resume. onBackground sets it again, so it is true
     * while the app is backgrounded.
     */
    private val inForeground = AtomicBoolean(true)

    // Visibility will be set to true initially until
    // we have evaluated the proper value on the next onStart event.
    private val startedCount = AtomicInteger(0)
    private val isVisible = AtomicBoolean(true)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }

    override fun onActivityStarted(activity: Activity) {
        val currentStarted = startedCount.incrementAndGet()
        if (currentStarted == 1 && isVisible.getAndSet(false)) {
            callback.onVisible()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        val currentResumed = resumedCount.incrementAndGet()
        if (currentResumed == 1 && inForeground.getAndSet(false)) {
            callback.onForeground()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        val currentResumed = resumedCount.decrementAndGet()
        if (currentResumed == 0 && !inForeground.getAndSet(true)) {
            callback.onBackground()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        val currentStarted = startedCount.decrementAndGet()
        // Requires onBackground to have already fired. Resetting isVisible arms onVisible for the
        // next first start.
        if (currentStarted == 0 && inForeground.get()) {
            callback.onHidden()
            isVisible.set(true)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }

    override fun onActivityDestroyed(activity: Activity) { }

    interface LifecycleListener {
        fun onBackground()
        fun onVisible()
        fun onForeground()
        fun onHidden()
    }
}

/*
 * Turns on remove-on-cancel for a ScheduledThreadPoolExecutor through reflection. The setter is
 * looked up once, when the object initializes, and a failed lookup leaves the field null.
 */
package unnamed

import java.lang.reflect.Method
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

object ScheduledExecutorCompat {
    private val setRemoveOnCancelPolicyMethod: Method? = try {
        ScheduledThreadPoolExecutor::class.java.getMethod("setRemoveOnCancelPolicy", Boolean::class.javaPrimitiveType)
    } catch (t: Throwable) {
        null
    }

    fun enableRemoveOnCancelPolicy(executor: Executor?): Boolean {
        return try {
            val scheduledExecutor = executor as? ScheduledThreadPoolExecutor
            if (scheduledExecutor == null) return false
            val method = setRemoveOnCancelPolicyMethod
            if (method == null) return false
            // Returns true only after invoke returns; a null executor, another executor type, a
            // missing method or a thrown error gives false.
            method.invoke(scheduledExecutor, true)
            true
        } catch (t: Throwable) {
            false
        }
    }
}

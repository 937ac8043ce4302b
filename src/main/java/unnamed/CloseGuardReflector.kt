/*
 * Reaches dalvik.system.CloseGuard through reflection so code can open a guard and later warn if
 * it is still open. create looks up the three methods once, and the object returned by
 * openCloseGuard must be passed back to warnIfOpen. Reflection failures are caught and reported as
 * null or false instead of being thrown.
 */
package unnamed

import java.lang.reflect.Method

/**
 * Reflective access to Android's CloseGuard; does nothing where it is not available.
 */
class CloseGuardReflector(
    private val getMethod: Method?,
    private val openMethod: Method?,
    private val warnIfOpenMethod: Method?
) {

    fun openCloseGuard(closer: String): Any? {
        // A failed lookup in create leaves getMethod null, so no guard is made and a later
        // warnIfOpen on the null result returns false.
        if (getMethod == null) {
            return null
        }
        try {
            val guard = getMethod.invoke(null)
            openMethod!!.invoke(guard, closer)
            return guard
        } catch (e: Exception) {
            return null
        }
    }

    fun warnIfOpen(guard: Any?): Boolean {
        if (guard == null) {
            return false
        }
        try {
            warnIfOpenMethod!!.invoke(guard)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    companion object {
        fun create(): CloseGuardReflector {
            var getMethod: Method? = null
            var openMethod: Method? = null
            var warnIfOpenMethod: Method? = null

            try {
                val closeGuardClass = Class.forName("dalvik.system.CloseGuard")
                getMethod = closeGuardClass.getMethod("get")
                openMethod = closeGuardClass.getMethod("open", String::class.java)
                warnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen")
            } catch (ignored: Exception) {
                // A partial lookup leaves every method unset.
                getMethod = null
                openMethod = null
            }

            return CloseGuardReflector(getMethod, openMethod, warnIfOpenMethod)
        }
    }
}

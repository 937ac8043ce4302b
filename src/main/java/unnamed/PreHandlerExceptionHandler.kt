/*
 * Coroutine exception handler that, on API levels 26 and 27 only, finds the thread's pre-handler
 * through reflection and passes each exception to it. The reflective lookup runs on first use, and
 * its result, even null, is cached in a volatile field.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import android.os.Build
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/**
 * Forwards exceptions to the thread's uncaught exception pre-handler when the platform exposes one.
 */
class PreHandlerExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {

    /**
     * While this field holds this object, the lookup has not been done yet. Afterwards it holds
     * the found Method or null.
     */
    @Volatile
    private var _preHandler: Any? = this

    private val preHandlerMethod: Method?
        get() {
            val h = _preHandler
            if (h !== this) {
                return h as Method?
            }
            val method = try {
                // The method is kept only if it is public and static, since it is invoked with a
                // null receiver. Any throwable from the lookup caches null.
                Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
                    .takeIf {
                        Modifier.isPublic(it.modifiers) &&
                                Modifier.isStatic(it.modifiers)
                    }
            } catch (e: Throwable) {
                null
            }
            _preHandler = method
            return method
        }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only consulted on API 26 and 27
        if (Build.VERSION.SDK_INT in 26..27) {
            val handler = preHandlerMethod?.invoke(null) as? Thread.UncaughtExceptionHandler
            handler?.uncaughtException(Thread.currentThread(), exception)
        }
    }
}

package unnamed

/** Calls methods that a class hides (declared on it or a superclass) by reflection. */
object ReflectionUtils {
    /** Calls [target]'s one-argument method [name] with [arg] and returns its result as a [returnType]. */
    @JvmStatic
    fun <R, A> invokeMethod(target: Any, name: String, returnType: Class<R>, argType: Class<A>, arg: A): R? {
        var type: Class<*>? = target.javaClass
        while (type != null) {
            val method = try { type.getDeclaredMethod(name, argType) } catch (e: NoSuchMethodException) { null }
            if (method != null) {
                method.isAccessible = true
                return returnType.cast(method.invoke(target, arg))
            }
            type = type.superclass
        }
        throw NoSuchMethodException("${target.javaClass.name}.$name(${argType.name})")
    }
}

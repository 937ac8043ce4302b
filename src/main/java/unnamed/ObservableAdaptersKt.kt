package unnamed

/**
 * Each helper wraps its receiver in a new adapter object.
 */
fun s54.asObservable(): `in` = ve3(this)

fun s64.asSingleObservable(): jn = we3(this)

fun createTransport(): s54 = xk()

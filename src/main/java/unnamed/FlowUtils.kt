package unnamed

// Lets this collector receive every value of the given flow.
suspend fun <T> v51<T>.collectFlow(flow: u51<T>) {
    x51.h(this)
    // The flow is handed this collector only after the x51.h call returns.
    flow.a(this)
}

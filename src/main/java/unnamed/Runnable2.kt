package unnamed

/** A task that gives a result when run. */
fun interface Runnable2 {
    fun run(): Any?
}

package unnamed

/** Names an object in debug output: its class's simple name and its identity hash in hex. */
object DebugNames {
    fun describe(any: Any): String = "${any.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(any))}"
}

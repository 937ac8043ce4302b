package unnamed

/**
 * Adds a single member to ys1: the Java class behind the instance.
 */
internal interface ClassProvider : ys1 {
    /**
     * The Java class this instance is based on.
     */
    val javaClass: Class<*>
}

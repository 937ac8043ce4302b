package unnamed

/**
 * Similar to [java.util.function.Consumer].
 */
fun interface Callback<O> {
	/**
	 * The single abstract method lets a Kotlin lambda be passed wherever a Callback is expected.
	 */
	fun accept(value: O)
}

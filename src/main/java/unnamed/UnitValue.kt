/*
 * Singleton whose toString prints the same text as Kotlin's Unit.
 */
package unnamed

object UnitValue {
    override fun toString(): String = "kotlin.Unit"
}

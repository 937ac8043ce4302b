/*
 * A single placeholder nudge that matches only itself, by both item and content, with id -1 and an
 * empty key.
 */
package unnamed

object EmptyValue : NudgeItem() {
    override fun isSameItem(value: Any?): Boolean {
        return when (value) {
            is EmptyValue -> true
            else -> false
        }
    }

    override fun isSameContent(value: Any?): Boolean = EmptyValue.isSameItem(value)

    override val itemId: Int
        get() = -1
    override val nudgeKey: String
        get() = ""
}

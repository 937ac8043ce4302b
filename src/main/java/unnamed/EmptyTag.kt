/*
 * Singleton list item with no content; any EmptyTag matches another, so the item and content
 * checks always agree.
 */
package unnamed

/**
 * A view model representing nothing.
 */
object EmptyTag : ViewItem {
    override fun isSameItem(other: Any?): Boolean = other is EmptyTag

    override fun hasSameContent(other: Any?): Boolean = isSameItem(other)

    override fun getTypeTag() = 334564

}

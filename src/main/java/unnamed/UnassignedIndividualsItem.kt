/*
 * A single list row whose title is the localized incomplete unassigned-individuals label. Since it
 * is an object, passing the type check already means both the same item and the same content.
 */
package unnamed

object UnassignedIndividualsItem : TitledItem2 {

    override val title: String
        get() = LocalizedStrings.getTasksUnassignedIndividualsIncompleteLabel()

    override fun isSameItem(item: Any?): Boolean {
        return item is UnassignedIndividualsItem
    }

    override fun isSameContent(item: Any?): Boolean {
        return item is UnassignedIndividualsItem && item == this
    }

    override val viewType get(): Int {
        return 100037581
    }

}

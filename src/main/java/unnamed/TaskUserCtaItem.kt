/*
 * Holds the one localized title shown in a call-to-action row of the task user selection page. The
 * companion builds one of two title variants, and diffing, equality and hashing all depend only on
 * the title.
 */
package unnamed

/**
 * View model to represent a call to action row in the task user selection page.
 */
class TaskUserCtaItem(
    val title: String
) : DiffItem {

    /**
     * Creates concrete CTA items with their corresponding localized strings.
     */
    companion object {
        val FACTORY get() = this

        /**
         * The assigned case shows the has-selections text, and the unassigned case shows the
         * empty-selection text.
         */
        fun createAssigned() = createHasSelectionsCta()

        fun createUnassigned() = createEmptySelectionCta()


        fun createHasSelectionsCta() =
            TaskUserCtaItem(LocalizedStrings.getTasksUserSelectionCTAHasSelections())

        fun createEmptySelectionCta() =
            TaskUserCtaItem(LocalizedStrings.getTasksUserSelectionCTAEmptySelections())
    }

    override fun isSameType(other: Any?) =
        other is TaskUserCtaItem

    /**
     * Any two instances count as the same item, so a changed title registers only as a content
     * change.
     */
    override fun hasSameContent(other: Any?) =
        other is TaskUserCtaItem && other.title == title

    /**
     * A fixed constant shared by every instance of this row type.
     */
    override val itemType: Int
        get() = 4287347

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskUserCtaItem) return false

        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        return title.hashCode()
    }

    override fun toString(): String {
        return "TaskUserCallToActionItemViewModel(title=$title)"
    }
}

/*
 * Header list item for a title. isSameItem matches on the title alone, and isSameContent uses
 * data-class equality. With this one field, both come down to the same test.
 */
package unnamed

/**
 *  Header card showing a title.
 */
data class InsightCheersHeaderViewModel(val title: String): ViewItem {

    override fun isSameItem(other: Any?): Boolean {
        return if(other is InsightCheersHeaderViewModel) {
            other.title == title
        } else {
            false
        }
    }

    override fun isSameContent(other: Any?): Boolean {
        return if(other is InsightCheersHeaderViewModel) {
            other == this
        } else {
            false
        }
    }

    override val viewType get(): Int = 20210801

}

/*
 * List item for a company referral prompt. All instances count as the same item, but their content
 * matches only when the data-class equality of all four fields holds, background color included.
 */
package unnamed

/**
 * View model prompting users to refer their company.
 */
data class ReferToCompanyViewModel(
    val title: String,
    val description: String,
    val copyableLink: String,
    val backgroundColor: Int = ThemeColors.defaultBackgroundColor()
) : ListItem {
    override fun isSameItem(other: Any?): Boolean = other is ReferToCompanyViewModel

    override fun hasSameContent(other: Any?): Boolean = other is ReferToCompanyViewModel && other == this

    override fun getTypeTag() = 555

    companion object
}

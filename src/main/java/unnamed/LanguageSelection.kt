/*
 * List row holding a set of languages and a mutable current pick, with helper checks and the
 * ListItem hooks used for view type and diffing.
 */
package unnamed

class LanguageSelection(
    val index: Int,
    val languages: Set<Language>,
    var selectedLanguage: Language,
    val tag: String?
) : ListItem {
    fun hasMultipleLanguages(): Boolean {
        return languages.size > 1
    }

    fun hasTag(): Boolean {
        // A null tag and a blank tag both count as having no tag.
        return !(tag == null || StringUtils.isBlank(tag))
    }

    override val viewType get(): Int = VIEW

    /**
     * Any two LanguageSelection rows count as the same item, whatever their index.
     */
    override fun isSameItem(other: Any): Boolean = other is LanguageSelection

    /**
     * Neither a data class nor an equals override appears here, so == compares identity.
     */
    override fun isContentSame(other: Any): Boolean =
        if (other is LanguageSelection) other == this else false

    companion object {
        /**
         * View type identifier for [LanguageSelection] items.
         */
        const val VIEW: Int = 30
    }
}

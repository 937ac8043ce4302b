/*
 * A settings row for Spark translation, made of a localized title, a fixed subtitle key and an
 * enabled flag, with view type 2.
 */
package unnamed

data class SettingsSparkTranslationItemViewModel(override val isEnabled: Boolean) : TitledOption {

    override val subtitle = "SPARK_TRANSLATION"

    override val title: String
        get() = LocalizedStrings.getSettingsSparkTranslations()

    /**
     * The subtitle is constant, so any two instances count as the same item, and their content
     * differs only when isEnabled differs.
     */
    override fun isSameItem(o: Any): Boolean {
        return if (o is SettingsSparkTranslationItemViewModel) {
            subtitle == o.subtitle
        } else {
            false
        }
    }

    override fun isSameContent(o: Any): Boolean {
        return if (o is SettingsSparkTranslationItemViewModel) {
            this == o
        } else {
            false
        }
    }

    override val viewType: Int
        get() = 2

}

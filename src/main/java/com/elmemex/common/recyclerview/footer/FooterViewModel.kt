/*
 * Describes a footer row's type, text and look, with defaults for font, colors, padding and
 * centered gravity, plus ready-made footers for two cheers insight lists and the quick links list.
 */
package com.elmemex.common.recyclerview.footer

import android.view.Gravity
import unnamed.DiffItem
import unnamed.FontStyle
import unnamed.FontStyles
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors

data class FooterViewModel(
    val type: FooterType = FooterType.DEFAULT,
    val text: String,
    val textFont: FontStyle = FontStyles.semiboldStyle(TextSize.SP_13),
    val textColor: Int = ThemeColors.text,
    val backgroundColor: Int = ThemeColors.surface,
    val padding: Padding = Padding(),
    val gravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
) : DiffItem {

    companion object {
        /**
         * Without the renamed JVM getter, this property's getter would clash with the
         * getCheersGraphsFooter function below; the same holds for cheersUsersFooter.
         */
        @get:JvmName("cheersGraphsFooterItem")
        val cheersGraphsFooter = FooterViewModel(
            type = FooterType.CHEERS_INSIGHT_GRAPHS,
            text = LocalizedStrings.getInsightCheersGraphsFooterTitle(),
            padding = Padding(top = 16, bottom = 24))

        @get:JvmName("cheersUsersFooterItem")
        val cheersUsersFooter = FooterViewModel(
            type = FooterType.CHEERS_INSIGHT_USERS,
            text = LocalizedStrings.getInsightCheersUsersFooterTitle(),
            padding = Padding(top = 16, bottom = 24))

        /** The cheers insight's spellings of the footers above. */
        fun getCheersGraphsFooter() = cheersGraphsFooter
        fun getCheersUsersFooter() = cheersUsersFooter

        /**
         * The text is read from LocalizedStrings only once, when the companion object is first
         * initialized, and is kept afterwards.
         */
        val quickLinksMoreFooter = FooterViewModel(
            type = FooterType.MORE_QUICK_LINKS,
            text = LocalizedStrings.getQuickLinksMoreFooterTitle(),
            padding = Padding(top = 15, bottom = 15))
    }

    enum class FooterType {
        DEFAULT,
        CHEERS_INSIGHT_USERS,
        CHEERS_INSIGHT_GRAPHS,
        MORE_QUICK_LINKS
    }

    data class Padding(
        val left: Int = 20,
        val top: Int = 20,
        val right: Int = 20,
        val bottom: Int = 20
    )

    /**
     * Two DEFAULT footers with different text are the same item, because only type is compared,
     * but they are not the same content, because content compares every field.
     */
    override fun isSameItem(other: Any?) = other is FooterViewModel && other.type == type
    override fun isSameContent(other: Any?) = other is FooterViewModel && other == this
    override fun version() = 20210802
}

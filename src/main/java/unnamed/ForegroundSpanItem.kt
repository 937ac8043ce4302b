/*
 * A single list header item that shows the tomorrow tasks header in the theme's foreground color.
 */
package unnamed

import android.text.Spannable
import android.text.style.ForegroundColorSpan

object ForegroundSpanItem : TaskDueDateText() {
    override fun buildLabel(): Spannable {
        val spanColor : Int = ThemeColors.getForegroundColor()
        return StyledText(
            LocalizedStrings.getTasksTomorrowHeader(),
            ForegroundColorSpan(spanColor)
        )
    }

    /**
     * There is just one instance, so any ForegroundSpanItem counts as the same item with the same
     * content.
     */
    override fun isSameItem(other: Any?): Boolean {
        return (other is ForegroundSpanItem)
    }

    override fun getAccentColor(): Int {
        return ThemeColors.accentColor
    }

    override fun isSameContent(other: Any?): Boolean {
        return (other is ForegroundSpanItem)
    }

    /**
     * A fixed view type for this header item.
     */
    override val viewType get(): Int {
        return 1000
    }
}

package unnamed

import android.graphics.Color
import android.view.Gravity
import com.elmemex.common.recyclerview.footer.FooterViewModel

/**
 * A row of plain text (a section header or a placeholder line), shown by [TextRowAdapter]:
 * [padding] in dp around the text.
 */
data class TextRowItem(
    val text: String,
    val font: TextFont,
    val foregroundColorResId: Int,
    val backgroundColorResId: Int = Color.TRANSPARENT,
    val padding: Padding = Padding(),
    val horizontalAlignment: Int = Gravity.START
) : ViewItem {
    override val viewType: Int get() = 2013721

    override fun isSameItem(other: Any?) = other is TextRowItem && other.text == text
}

typealias SectionHeaderItemViewModel = TextRowItem
typealias Padding = FooterViewModel.Padding
typealias SectionPadding = FooterViewModel.Padding

/*
 * Gives TextViews one of three button looks, each setting a rounded background (or none), a text
 * colour and a font. Every named entry point, the typealias, TextButtonStyles and the TextView
 * extensions forward to applyStyle, applyOutlinedStyle or applyTextButtonStyle, so changing one of
 * those three changes every button of that look. Each style overwrites the background, text colour
 * and font that an earlier style set on the same view.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.TextView

/**
 * Button looks for TextViews: filled (a rounded [color] background behind text that reads on it),
 * outlined (a [color] border and text) and text buttons (text in [color], dimmed while pressed).
 */
object ButtonStyles {
    /**
     * Corner radius in dp, shared by the filled and outlined looks so both kinds of button match.
     */
    private const val CORNER_RADIUS = 5
    /**
     * A getter, so a new 15sp semibold style is built on each use.
     */
    private val buttonFont get() = FontStyles.semiboldStyle(TextSize.SP_15)

    @JvmStatic
    @JvmOverloads
    fun applyStyle(button: TextView, color: Int, font: TextFont = buttonFont) {
        applyBackground(button, color)
        // Taken from the same colour as the fill, so the text stays readable whatever colour the
        // caller passes.
        button.setTextColor(ThemeColors.contrastColor(color))
        button.applyFont(font)
    }

    @JvmStatic
    fun applyOutlinedStyle(button: TextView, color: Int) {
        // A transparent fill with a border 1 wide, so only the outline and the text carry the
        // colour.
        button.setRoundedBackground(CORNER_RADIUS, Color.TRANSPARENT, 1, color)
        button.setTextColor(color)
        button.applyFont(buttonFont)
    }

    @JvmStatic
    @JvmOverloads
    fun applyTextButtonStyle(button: TextView, color: Int, font: TextFont = FontStyles.regularStyle(TextSize.SP_15)) {
        // Drops any background that a filled or outlined style set earlier on this view.
        button.background = null
        button.setTextColor(ThemeColors.createToolbarTextButtonColor(color))
        button.applyFont(font)
    }

    /** Only the filled background, leaving the text as it is. */
    @JvmStatic
    fun applyBackground(button: View, color: Int) = button.setRoundedBackground(CORNER_RADIUS, color)

    @JvmStatic fun applyButtonStyle(button: TextView, chosenColor: Int, font: TextFont) = applyStyle(button, chosenColor, font)
    @JvmStatic fun style(button: TextView, color: Int) = applyStyle(button, color)
    /**
     * Only recolours the button with the given colour; it leaves the view's enabled state
     * untouched.
     */
    @JvmStatic fun applyDisabledButtonStyle(button: TextView, disabledColor: Int) = applyStyle(button, disabledColor)
    @JvmStatic fun applyFilledStyle(button: TextView, color: Int) = applyStyle(button, color)
    @JvmStatic fun applyPrimaryStyle(button: TextView, color: Int) = applyStyle(button, color)
    @JvmStatic fun applyPrimaryButtonStyle(button: TextView, color: Int) = applyStyle(button, color)
    @JvmStatic fun applyRedirectStyle(button: TextView, color: Int) = applyStyle(button, color)
    @JvmStatic fun applyDoneStyle(button: TextView, color: Int) = applyStyle(button, color)
    @JvmStatic fun applyReadButtonStyle(button: TextView, color: Int) = applyStyle(button, color)
    @JvmStatic fun applyPinnedButtonStyle(button: TextView, color: Int) = applyStyle(button, color)
    @JvmStatic fun applyColor(button: TextView, color: Int) = applyStyle(button, color)
    /**
     * The only alias that gives the outlined look; applyLinkStyle below is the only one that gives
     * the text look.
     */
    @JvmStatic fun applySecondaryButtonStyle(button: TextView, color: Int) = applyOutlinedStyle(button, color)
    @JvmStatic fun applyLinkStyle(button: TextView, color: Int) = applyTextButtonStyle(button, color)
}

typealias ButtonStyler = ButtonStyles

/**
 * Both give the same text-button look, so only the colour the caller passes tells a destructive
 * action apart.
 */
object TextButtonStyles {
    @JvmStatic fun applyPrimary(button: TextView, color: Int) = ButtonStyles.applyTextButtonStyle(button, color)
    @JvmStatic fun applyDestructive(button: TextView, color: Int) = ButtonStyles.applyTextButtonStyle(button, color)
}

fun TextView.applyButtonStyle(color: Int) = ButtonStyles.applyStyle(this, color)
fun TextView.applyPrimaryButtonStyle(color: Int) = ButtonStyles.applyStyle(this, color)
fun TextView.applyFilledButtonStyle(color: Int) = ButtonStyles.applyStyle(this, color)
fun TextView.styleFilledButton(color: Int) = ButtonStyles.applyStyle(this, color)
fun TextView.applyColor(color: Int) = ButtonStyles.applyStyle(this, color)
fun TextView.style(color: Int) = ButtonStyles.applyStyle(this, color)
fun TextView.styleOutlinedButton(color: Int) = ButtonStyles.applyOutlinedStyle(this, color)
fun TextView.applyLinkButtonStyle(color: Int) = ButtonStyles.applyTextButtonStyle(this, color)
/**
 * The only extension that lets the caller choose the font; the others use each style's default
 * font.
 */
fun TextView.applyTextButtonStyle(color: Int, font: TextFont = FontStyles.regularStyle(TextSize.SP_15)) =
    ButtonStyles.applyTextButtonStyle(this, color, font)

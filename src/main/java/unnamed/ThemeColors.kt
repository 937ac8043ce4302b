/*
 * Holds every colour as a plain field that load fills from the stored company theme and from
 * colors.xml. Every other colour member returns one of these fields or computes from them, so a
 * read before load gives 0 and a read after load gives the last load's value. Each of the four
 * company colours falls back to its own resource when the theme omits it or gives an unparsable
 * hex. Aliases assigned inside load are copies taken at that moment. The helpers below contrast,
 * blend, lighten, fade and parse colours.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.elmemex.R

/**
 * The app's colours. The company's four colours come from the company theme that the app stored
 * (see ThemeApplier), or from res/values/colors.xml until one is stored; the rest come from
 * colors.xml. ThemeApplier.load fills them at start and again whenever a new theme is stored, so a
 * colour read later follows the theme. The many names are the spellings the screens use; each
 * reaches one of the colours read in load.
 */
object ThemeColors {
    /**
     * Kept by load for resolveColor. Before the first load, resolveColor's access to this field
     * throws inside runCatching, so any colour passed in is returned unchanged.
     */
    private lateinit var context: Context

    // The company's colours.
    @JvmField var primaryColor = 0
    /**
     * load copies accentColor into seven alias fields (link, send, mention, indicator, badge,
     * action and action text).
     */
    @JvmField var accentColor = 0
    /**
     * Private, so it is reached only through the secondary getters below and through blend.
     */
    private var secondaryColor = 0
    /**
     * Private, so it is reached only through the header and toolbar getters.
     */
    private var topNavigationColor = 0

    // The fixed colours, and the names that Java reads as fields.
    @JvmField var primaryTextColor = 0
    /**
     * These fixed colours come only from colors.xml; the company theme never changes them.
     */
    @JvmField var secondaryTextColor = 0
    @JvmField var placeholderColor = 0
    @JvmField var iconColor = 0
    @JvmField var backgroundColor = 0
    @JvmField var screenBackground = 0
    @JvmField var dividerColor = 0
    @JvmField var errorColor = 0
    @JvmField var colorActionSuccess = 0
    @JvmField var overlayBackground = 0
    /**
     * From here on, each field is a copy that load makes of another colour. A value assigned by
     * hand is overwritten on the next load.
     */
    @JvmField var textColor = 0
    @JvmField var linkColor = 0
    @JvmField var activeSendColor = 0
    @JvmField var activeMentionColor = 0
    @JvmField var indicatorColor = 0
    @JvmField var defaultBadgeColor = 0
    @JvmField var actionColor = 0
    @JvmField var actionTextColor = 0
    @JvmField var buttonBackgroundColor = 0
    @JvmField var textSecondaryColor = 0
    @JvmField var mutedColor = 0
    @JvmField var disabledColor = 0
    @JvmField var inactiveIconColor = 0
    @JvmField var iconTintColor = 0
    @JvmField var CARD_BACKGROUND = 0
    @JvmField var contentBackground = 0
    @JvmField var sectionBackgroundColor = 0
    @JvmField var SEGMENT_BACKGROUND = 0

    /** Reads the colours: the company's from [theme] where it gives a valid one, else colors.xml. */
    internal fun load(context: Context, theme: ThemeResponse.ThemeColors?) {
        this.context = context
        // ContextCompat.getColor reads the resource against the kept context's current
        // configuration.
        fun res(id: Int) = ContextCompat.getColor(context, id)
        // Falls back one colour at a time. For example, a theme whose only valid colour is
        // primaryColor still takes secondary, accent and top navigation from their resources.
        fun company(hex: String?, id: Int) = hex?.parseColor() ?: res(id)
        primaryColor = company(theme?.primaryColor, R.color.company_primary)
        secondaryColor = company(theme?.secondaryColor, R.color.company_secondary)
        accentColor = company(theme?.accentColor, R.color.company_accent)
        topNavigationColor = company(theme?.topNavigationBackgroundColor, R.color.company_top_navigation_background)
        primaryTextColor = res(R.color.text_primary)
        secondaryTextColor = res(R.color.text_secondary)
        placeholderColor = res(R.color.text_hint)
        iconColor = res(R.color.icon)
        backgroundColor = res(R.color.background)
        screenBackground = res(R.color.background_gray)
        dividerColor = res(R.color.divider)
        errorColor = res(R.color.error)
        colorActionSuccess = res(R.color.success)
        overlayBackground = res(R.color.overlay)
        // The aliases copy values that were set above, so they must stay after the lines that set
        // their sources. Moved earlier, they would hold the previous load's colours, or 0 on the
        // first load.
        textColor = primaryTextColor
        linkColor = accentColor
        activeSendColor = accentColor
        activeMentionColor = accentColor
        indicatorColor = accentColor
        defaultBadgeColor = accentColor
        actionColor = accentColor
        actionTextColor = accentColor
        // Copies the company primary, so the button background follows the theme, unlike the
        // fixed-colour copies around it.
        buttonBackgroundColor = primaryColor
        textSecondaryColor = secondaryTextColor
        mutedColor = secondaryTextColor
        // The disabled and inactive colours reuse the hint colour.
        disabledColor = placeholderColor
        inactiveIconColor = placeholderColor
        iconTintColor = iconColor
        CARD_BACKGROUND = backgroundColor
        contentBackground = backgroundColor
        // Section and segment backgrounds take the gray screen colour, while the card and content
        // backgrounds take the plain background.
        sectionBackgroundColor = screenBackground
        SEGMENT_BACKGROUND = screenBackground
    }

    // Company primary
    val primary get() = primaryColor
    /**
     * This group returns primaryColor unchanged, including the outline and outlined-button names,
     * so outlined and filled buttons share one colour.
     */
    val PRIMARY_COLOR get() = primaryColor
    val buttonColor get() = primaryColor
    val button get() = primaryColor
    val actionButton get() = primaryColor
    val primaryButtonStyle get() = primaryColor
    val saveButtonColor get() = primaryColor
    val filledButtonColor get() = primaryColor
    val doneButtonColor get() = primaryColor
    val outlinedButtonColor get() = primaryColor
    @JvmStatic fun primaryColor() = primaryColor
    @JvmStatic fun getPrimaryColor() = primaryColor
    @JvmStatic fun dominantColor() = primaryColor
    @JvmStatic fun localLegendColor() = primaryColor
    @JvmStatic fun buttonColor() = primaryColor
    @JvmStatic fun primaryButtonColor() = primaryColor
    @JvmStatic fun getPrimaryButtonColor() = primaryColor
    @JvmStatic fun outline() = primaryColor
    @JvmStatic fun knowledgeColor() = primaryColor

    // Company secondary
    val archiveBackground get() = secondaryColor
    /**
     * Every member in this group reads the private secondaryColor.
     */
    @JvmStatic fun getSecondaryColor() = secondaryColor
    @JvmStatic fun secondaryAccent() = secondaryColor
    @JvmStatic fun globalLegendColor() = secondaryColor
    @JvmStatic fun surveyColor() = secondaryColor
    @JvmStatic fun reminderColor() = secondaryColor

    // Company accent
    val accent get() = accentColor
    /**
     * The accent getters read accentColor directly, so they always match the last load.
     */
    val highlightColor get() = accentColor
    val sendActiveColor get() = accentColor
    val activeSendIconColor get() = accentColor
    val activeIconColor get() = accentColor
    val mentionActiveColor get() = accentColor
    val mentionColor get() = accentColor
    val selectedColor get() = accentColor
    val selectedDayColor get() = accentColor
    val selectedStrokeColor get() = accentColor
    val highlightBorder get() = accentColor
    val indicator get() = accentColor
    val unreadIndicatorColor get() = accentColor
    val unreadTextColor get() = accentColor
    val badgeColor get() = accentColor
    val progressColor get() = accentColor
    val ringForegroundColor get() = accentColor
    val filterActive get() = accentColor
    val dotColor get() = accentColor
    val previewColor get() = accentColor
    /**
     * link reads the linkColor copy, which load sets equal to accent.
     */
    val link get() = linkColor
    /**
     * Computed on each read from the current accent: white on a dark accent, primary text
     * otherwise.
     */
    val badgeTextColor get() = contrastColor(accentColor)
    /**
     * Both fills are the accent at 15% over the background. For example, a pure red accent over a
     * white background gives about (255, 216, 216).
     */
    val highlightFill get() = blendWithAlpha(accentColor, 0.15)
    val selectedFillColor get() = blendWithAlpha(accentColor, 0.15)
    @JvmStatic fun accentColor() = accentColor
    @JvmStatic fun accent() = accentColor
    @JvmStatic fun getAccentColor() = accentColor
    @JvmStatic fun highlightColor() = accentColor
    @JvmStatic fun highlightTextColor() = accentColor
    @JvmStatic fun getHighlightTextColor() = accentColor
    @JvmStatic fun getForegroundColor() = accentColor
    /**
     * Reads the activeSendColor copy, which equals accentColor after each load.
     */
    @JvmStatic fun getActiveSendColor() = activeSendColor
    @JvmStatic fun tabIndicatorColor() = accentColor
    @JvmStatic fun getTabIndicatorColor() = accentColor
    @JvmStatic fun getSelectedTabTextColor() = accentColor
    @JvmStatic fun pointsIconColor() = accentColor
    @JvmStatic fun getBarColor() = accentColor
    @JvmStatic fun linkColor() = linkColor
    @JvmStatic fun getLinkColor() = linkColor
    /**
     * Returns the link colour, which is the accent.
     */
    @JvmStatic fun buttonTextColor() = linkColor

    // Company top navigation
    val headerColor get() = topNavigationColor
    val headerBackgroundColor get() = topNavigationColor
    /**
     * The toolbar and header colours come from the theme's top-navigation background, or from its
     * resource when the theme gives none.
     */
    @JvmStatic fun toolbarColor() = topNavigationColor
    @JvmStatic fun defaultToolbarColor() = topNavigationColor
    @JvmStatic fun headerColor() = topNavigationColor
    @JvmStatic fun headerBackgroundColor() = topNavigationColor

    // Primary text
    val primaryText get() = primaryTextColor
    /**
     * This group returns primaryTextColor from colors.xml; the company theme does not affect it.
     */
    val textPrimary get() = primaryTextColor
    val text get() = primaryTextColor
    val optionText get() = primaryTextColor
    val contentColor get() = primaryTextColor
    val semanticDarkAccent get() = primaryTextColor
    @JvmStatic fun primaryTextColor() = primaryTextColor
    @JvmStatic fun getPrimaryTextColor() = primaryTextColor
    @JvmStatic fun primaryText() = primaryTextColor
    @JvmStatic fun textPrimary() = primaryTextColor
    @JvmStatic fun text() = primaryTextColor
    @JvmStatic fun textColor() = primaryTextColor
    @JvmStatic fun getTextColor() = primaryTextColor
    @JvmStatic fun titleTextColor() = primaryTextColor
    @JvmStatic fun headingTextColor() = primaryTextColor
    @JvmStatic fun getBodyTextColor() = primaryTextColor
    @JvmStatic fun labelText() = primaryTextColor
    @JvmStatic fun colorNeutral100() = primaryTextColor
    @JvmStatic fun chatMemberColor() = primaryTextColor

    // Secondary text
    val secondaryText get() = secondaryTextColor
    /**
     * This group returns secondaryTextColor, so tertiary and quaternary text share it too.
     */
    val textSecondary get() = secondaryTextColor
    @JvmStatic fun secondaryTextColor() = secondaryTextColor
    @JvmStatic fun getSecondaryTextColor() = secondaryTextColor
    @JvmStatic fun secondaryText() = secondaryTextColor
    @JvmStatic fun textSecondary() = secondaryTextColor
    @JvmStatic fun getLabelColor() = secondaryTextColor
    @JvmStatic fun tertiaryTextColor() = secondaryTextColor
    @JvmStatic fun quaternaryTextColor() = secondaryTextColor
    @JvmStatic fun disclaimerTextColor() = secondaryTextColor
    @JvmStatic fun progressTextColor() = secondaryTextColor
    @JvmStatic fun colorNeutral60() = secondaryTextColor
    @JvmStatic fun getUnselectedTabTextColor() = secondaryTextColor
    @JvmStatic fun getSecondaryLinkColor() = secondaryTextColor

    // Hints, disabled and inactive
    val disabledTextColor get() = placeholderColor
    /**
     * This group reads placeholderColor, the text_hint resource, for hint, disabled and inactive
     * states alike.
     */
    val textDisabled get() = placeholderColor
    val inactiveSendColor get() = placeholderColor
    val filterInactive get() = placeholderColor
    val unselectedDayColor get() = placeholderColor
    val img_icon_load_failed_color get() = placeholderColor
    val iconTintMuted get() = placeholderColor
    val defaultColor get() = placeholderColor
    val grayColor get() = placeholderColor
    @JvmStatic fun hintColor() = placeholderColor
    @JvmStatic fun hint() = placeholderColor
    @JvmStatic fun hintText() = placeholderColor
    @JvmStatic fun hintTextColor() = placeholderColor
    @JvmStatic fun getHintColor() = placeholderColor
    @JvmStatic fun getPlaceholderColor() = placeholderColor
    @JvmStatic fun disabledColor() = placeholderColor
    @JvmStatic fun buttonDisabled() = placeholderColor

    // Icons
    val iconTint get() = iconColor
    /**
     * This group reads iconColor from the icon resource.
     */
    val actionIconColor get() = iconColor
    val ellipsisIconColor get() = iconColor
    val arrowColor get() = iconColor
    @JvmStatic fun iconColor() = iconColor
    @JvmStatic fun iconTintColor() = iconColor

    // Backgrounds
    val background get() = backgroundColor
    /**
     * These getters read backgroundColor, the background resource.
     */
    val bg get() = backgroundColor
    val BACKGROUND_COLOR get() = backgroundColor
    val surface get() = backgroundColor
    val cardBackground get() = backgroundColor
    val cardBackgroundColor get() = backgroundColor
    val contentBackgroundColor get() = backgroundColor
    val itemBackground get() = backgroundColor
    val rowBackground get() = backgroundColor
    val rowBackgroundColor get() = backgroundColor
    val listRowBackgroundColor get() = backgroundColor
    val sheetBackgroundColor get() = backgroundColor
    val primaryBackgroundColor get() = backgroundColor
    val colorSystemBackgroundPrimary get() = backgroundColor
    val viewBackground get() = backgroundColor
    val infoBackgroundColor get() = backgroundColor
    val mediaTintColor get() = backgroundColor
    @JvmStatic fun background() = backgroundColor
    @JvmStatic fun defaultBackgroundColor() = backgroundColor
    /**
     * From here the getters read screenBackground (the background_gray resource), not
     * backgroundColor.
     */
    val appBackground get() = screenBackground
    val listBackground get() = screenBackground
    val listBackgroundColor get() = screenBackground
    val backgroundGrayColor get() = screenBackground
    val gray get() = screenBackground
    val surfaceVariant get() = screenBackground
    val inputBackground get() = screenBackground
    val neutralFill get() = screenBackground
    val unselectedFillColor get() = screenBackground
    val checklistBackgroundColor get() = screenBackground
    val defaultBackground get() = screenBackground
    val imageBackgroundColor get() = screenBackground
    val selectionBackgroundColor get() = screenBackground
    val ringBackgroundColor get() = screenBackground
    val progressTrackColor get() = screenBackground
    val inactiveBackground get() = screenBackground
    val linkBackground get() = screenBackground
    val instructionBackgroundColor get() = screenBackground
    /**
     * The window background is the gray screen colour.
     */
    @JvmStatic fun getWindowBackground() = screenBackground

    // Dividers and borders
    val divider get() = dividerColor
    /**
     * This group reads dividerColor, so borders and handles share it.
     */
    val separatorColor get() = dividerColor
    val lineColor get() = dividerColor
    val semanticDivider get() = dividerColor
    val border get() = dividerColor
    val spacerColor get() = dividerColor
    val highlightedGray get() = dividerColor
    val handle get() = dividerColor
    @JvmStatic fun dividerColor() = dividerColor
    @JvmStatic fun borderColor() = dividerColor

    // Errors
    val error get() = errorColor
    /**
     * This group reads errorColor from the error resource, with no contrast adjustment.
     */
    val negativeColor get() = errorColor
    val removeButtonColor get() = errorColor
    val deleteBackground get() = errorColor
    val photoRequiredColor get() = errorColor
    @JvmStatic fun errorTextColor() = errorColor

    /** White or the primary text colour, whichever reads better on [color]. */
    @JvmStatic
    fun contrastColor(color: Int): Int =
        if (ColorUtils.calculateContrast(Color.WHITE, ColorUtils.setAlphaComponent(color, 255)) >= 3.0) Color.WHITE else primaryTextColor
    /**
     * These aliases delegate to contrastColor, which makes the colour opaque before measuring and
     * picks white when the contrast ratio is at least 3.0. For example, black gives 21 and picks
     * white, while pure yellow gives about 1.07 and picks primary text.
     */
    @JvmStatic fun contrastTextColor(color: Int) = contrastColor(color)
    @JvmStatic fun contrastingTextColor(color: Int) = contrastColor(color)
    @JvmStatic fun bestMatchingTextColor(color: Int) = contrastColor(color)
    @JvmStatic fun textColorOn(color: Int) = contrastColor(color)

    /** [color] mixed with white by [fraction] (0 leaves it, 1 gives white). */
    @JvmStatic fun lighten(color: Int, fraction: Double) = ColorUtils.blendARGB(color, Color.WHITE, fraction.toFloat())
    /**
     * Blends toward black in the same way. For example, a fraction of 0.2 on (100, 200, 50) gives
     * (80, 160, 40).
     */
    @JvmStatic fun darken(color: Int, fraction: Double) = ColorUtils.blendARGB(color, Color.BLACK, fraction.toFloat())
    /**
     * Both adjustColor and fadeColor lighten; neither of them darkens.
     */
    @JvmStatic fun adjustColor(color: Int, fraction: Double) = lighten(color, fraction)
    @JvmStatic fun fadeColor(color: Int, fraction: Double) = lighten(color, fraction)

    /** [color] with the opacity [alpha] (0 to 1). */
    @JvmStatic fun withAlpha(color: Int, alpha: Double) = ColorUtils.setAlphaComponent(color, (alpha * 255).toInt())
    @JvmName("withAlphaOf") fun Int.withAlpha(alpha: Double) = withAlpha(this, alpha)

    /** The opaque colour that [color] at [alpha] gives over the background. */
    @JvmStatic fun blendWithAlpha(color: Int, alpha: Double) = ColorUtils.blendARGB(backgroundColor, color, alpha.toFloat())

    /** One of the company's colours, chosen by [index] in turn, lightened by [fraction]. */
    @JvmStatic
    fun blend(index: Int, fraction: Double): Int {
        // Rebuilt on each call, so the array follows the latest load.
        val colors = intArrayOf(primaryColor, secondaryColor, accentColor)
        // floorMod wraps the index in both directions. For example, -1 picks accentColor and 3
        // picks primaryColor again.
        return lighten(colors[Math.floorMod(index, colors.size)], fraction)
    }

    /** A colour written as hex ("#RRGGBB" or "#AARRGGBB"); an absent or invalid one gives [defaultColor]. */
    @JvmStatic fun parseColor(hex: String?): Int = hex?.parseColor() ?: defaultColor
    /**
     * load's company() uses this extension, while the static parseColor above falls back to
     * defaultColor, which is the placeholder colour. The input is trimmed first, and both
     * exceptions become null. Color.parseColor also accepts the colour names it knows, such as
     * "red".
     */
    @JvmName("parseColorOrNull") fun String.parseColor(): Int? = try { Color.parseColor(trim()) } catch (e: IllegalArgumentException) { null } catch (e: IndexOutOfBoundsException) { null }

    /** [color] itself, or the colour it names when it is a colour resource id (package byte 0x01 to 0x7f, where an opaque colour has 0xff). */
    @JvmStatic
    fun resolveColor(color: Int): Int =
        if (color ushr 24 in 0x01..0x7f && runCatching { context.resources.getResourceTypeName(color) }.getOrNull() == "color") ContextCompat.getColor(context, color) else color

    /** [color], dimmed while pressed or disabled: for text that acts as a button or link. */
    @JvmStatic
    fun createToolbarTextButtonColor(color: Int) = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
        intArrayOf(withAlpha(color, 0.5), withAlpha(color, 0.5), color)
    )
    /**
     * This one-argument linkColor returns a state list rather than a colour. Pressed or disabled
     * states get the colour at alpha 127; every other state gets the colour itself. The first
     * matching state set wins, so the empty set must stay last.
     */
    @JvmStatic fun linkColor(color: Int) = createToolbarTextButtonColor(color)

    // Sizes and ids that screens take from here
    @JvmStatic fun tabIconWidth() = DensityUtils.dpToPx(24)
    @JvmStatic fun tabIconHeight() = DensityUtils.dpToPx(24)
    @JvmStatic fun dividerHeight() = DensityUtils.dpToPx(1)
    /** The colour of a survey card's answer buttons, as its answer container takes it. */
    @JvmStatic fun generateId() = surveyColor()
    /** The row type of a reminder card in the nudge feed (the feed's reminder row delegate shows type 17). */
    @JvmStatic fun nudgeReminderOfferViewType() = 17
}

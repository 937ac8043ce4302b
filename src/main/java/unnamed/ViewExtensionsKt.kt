/*
 * Android view helpers, usable from Kotlin as extensions and from Java through plain functions,
 * each of which only delegates to an extension. They cover ripple foregrounds from theme
 * attributes, rounded outlines and backgrounds, focus and touch-area changes, fonts, and toolbar
 * menu items with styled text or badge icons. They also cover drawable tinting, a themed switch
 * tint, inserting text at the caret, a RecyclerView single-tap hook, and the window height. None
 * of the functions keeps state of its own, so they can be called in any order.
 */
@file:JvmName("ViewExtensionsKt")

package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.style.TextAppearanceSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.WindowMetrics
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.switchmaterial.SwitchMaterial
import com.elmemex.Application

/**
 * Resolves the theme's selectableItemBackground and sets it as the foreground; only API 24 and up
 * apply it, so on 23 and lower the view is unchanged.
 */
fun View.setSelectableForeground() {
    val outValue = TypedValue()
    // With resolveRefs true, resourceId holds the drawable resource that the attribute points to.
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        foreground = ContextCompat.getDrawable(context, outValue.resourceId)
    }
}

/**
 * Same as setSelectableForeground but resolves selectableItemBackgroundBorderless, under the same
 * API 24 and up check.
 */
fun View.setBorderlessForeground() {
    val outValue = TypedValue()
    context.theme.resolveAttribute(
        android.R.attr.selectableItemBackgroundBorderless,
        outValue,
        true
    )

    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        foreground = ContextCompat.getDrawable(context, outValue.resourceId)
    }
}

/**
 * The extension already compiles to a static setBorderlessForeground(View); the JvmName keeps this
 * function's JVM signature from clashing with it.
 */
@JvmName("setBorderlessForegroundOf")
fun setBorderlessForeground(view: View) = view.setBorderlessForeground()

/**
 * Sets the selectable foreground on view and returns Unit; it finds and returns no drawable.
 */
fun findSelectableForegroundDrawable(view: View) = view.setSelectableForeground()

/** Sizes the text to fit, from [min] to [max] in steps of [step], in [unit] (a TypedValue unit). */
fun AppCompatTextView.setTextSpacing(min: Int, max: Int, step: Int, unit: Int) =
    setAutoSizeTextTypeUniformWithConfiguration(min, max, step, unit)

/**
 * Clips the view to a rounded rectangle that spans its full current size, with radius given in dp.
 */
fun View.setRoundedOutline(radius: Int) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Runs on each outline request, so the rectangle follows the view's width and height
            // after layout or a resize.
            val finalRadius = radius.dpToPx().toFloat()
            outline.setRoundRect(0, 0, view.width, view.height, finalRadius)
        }
    }
    // Without this the outline would only shape the shadow, and content would still draw square
    // corners.
    clipToOutline = true
}

/**
 * JvmName avoids a JVM signature clash with the setRoundedOutline extension.
 */
@JvmName("setRoundedOutlineOf")
fun setRoundedOutline(view: View, radius: Int) = view.setRoundedOutline(radius)

/**
 * JvmName avoids a JVM signature clash with the extension; the defaults match the extension's,
 * except that color must be given.
 */
@JvmName("setRoundedBackgroundOf")
fun setRoundedBackground(view: View, radius: Int, color: Int, strokeWidth: Int = 0, strokeColor: Int = color) =
    view.setRoundedBackground(radius, color, strokeWidth, strokeColor)

/**
 * Replaces the background with a filled rounded rectangle; color defaults to
 * ThemeColors.primaryColor and strokeColor defaults to the fill color.
 */
fun View.setRoundedBackground(
    radius: Int,
    color: Int = ThemeColors.primaryColor,
    strokeWidth: Int = 0,
    strokeColor: Int = color
) {
    val shape = GradientDrawable()
    shape.shape = GradientDrawable.RECTANGLE
    shape.cornerRadius = ScreenDensity.toPixels(radius)
    shape.setColor(color)
    // A strokeWidth of 0 or less draws no border; a positive one is converted with dpToPx.
    if (strokeWidth > 0) shape.setStroke(strokeWidth.dpToPx(), strokeColor)
    background = shape
    // Clipping follows the view's outline provider; with the default one it uses the
    // GradientDrawable's rounded outline, but a provider set earlier by setRoundedOutline stays in
    // effect.
    clipToOutline = true
}

/**
 * A null receiver is a no-op; otherwise the group takes focus ahead of its children, both by keys
 * and by touch.
 */
fun ViewGroup?.makeFocusableGroup() {
    if (this == null) return
    descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
    isFocusable = true
    isFocusableInTouchMode = true
}

/**
 * Enlarges the touch area by the given dp on each side through the parent's TouchDelegate; nothing
 * happens when the parent is not a View.
 */
fun View.increaseHitArea(left: Int, top: Int, right: Int, bottom: Int) {
    val parent = parent as? View

    // Posted so the hit rect is read after pending layout, once the view has its position in the
    // parent.
    parent?.post {
        updateTouchDelegate(left, top, right, bottom, parent)
    }
}

@JvmName("increaseHitAreaOf")
fun increaseHitArea(view: View, left: Int, top: Int, right: Int, bottom: Int) = view.increaseHitArea(left, top, right, bottom)

private fun View.updateTouchDelegate(
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    parent: View
) {
    val rect = Rect()
    // getHitRect gives the bounds in the parent's coordinates, the space TouchDelegate works in.
    getHitRect(rect)

    // Each side moves outward; for example, left = 10 moves the left edge 10.dpToPx() pixels
    // toward lower x, and negative values shrink the area instead.
    rect.left -= left.dpToPx()
    rect.top -= top.dpToPx()
    rect.right += right.dpToPx()
    rect.bottom += bottom.dpToPx()

    // A parent holds a single delegate, so calling this for another child of the same parent
    // replaces the earlier one.
    parent.touchDelegate = TouchDelegate(rect, this)
}

fun TextView.applyFont(font: TextFont) {
    typeface = font.typeface()
    // The textSize setter reads font.size() as sp.
    textSize = font.size()
}

/**
 * Same as addToolbarTextButton with the default toolbar color.
 */
fun Menu.addTextMenuItem(title: String) = this.addToolbarTextButton(title)

fun addToolbarTextButton(menu: Menu, title: String) = menu.addToolbarTextButton(title)

/**
 * Adds an always-shown, text-only action whose text color is chosen to contrast with
 * backgroundColor.
 */
fun Menu.addToolbarTextButton(
    title: String,
    backgroundColor: Int = ThemeColors.defaultToolbarColor()
): MenuItem {
    val item = this.add(title)
    item.applyToolbarTextButtonStyle(title, backgroundColor)
    return item
}

fun MenuItem.applyToolbarTextButtonStyle(
    title: String,
    backgroundColor: Int
) {
    // A family of null, style 0 and size -1 leave those attributes unchanged, so the first span
    // sets only the contrast color; the second span applies FontStyles.boldStyle(TextSize.SP_15).
    val styledTitle = StyledText(
        title,
        TextAppearanceSpan(
            null,
            0,
            -1,
            ThemeColors.createToolbarTextButtonColor(ThemeColors.contrastColor(backgroundColor)),
            null
        ),
        TextAppearanceSpan2(
            FontStyles.boldStyle(TextSize.SP_15)
        )
    )

    // An action that has an icon shows only the icon, so clearing the icon lets the styled text
    // appear.
    icon = null
    this.title = styledTitle
    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    // The content description and tooltip get the plain title string, without spans.
    MenuItemCompat.setContentDescription(this, title)
    MenuItemCompat.setTooltipText(this, title)
}

/** The task list's names for the icon, the title and the icon's tint. */
fun Menu.addMenuItemWithIcon(menuIcon: Drawable, menuTitle: String, iconTint: Int) = addMenuItemWithIcon(menuIcon, menuTitle, iconColor = iconTint)

/**
 * Adds an always-shown action whose icon is a badge drawable built from icon, with the same
 * accessibility text as the title.
 */
fun Menu.addMenuItemWithIcon(
    icon: Drawable,
    title: String,
    backgroundColor: Int = ThemeColors.defaultToolbarColor(),
    iconColor: Int? = null,
    addGCIcon: Boolean = false
): MenuItem {
    val item = this.add(title)
    item.applyMenuItemIconAndTitle(icon, title, backgroundColor, iconColor, addGCIcon)
    return item
}

/** Adds an item with [icon]: with a badge dot when [showBadge] (the bell with unread activity), else plain. */
fun Menu.addMenuItemWithIcon(icon: Drawable, title: String, showBadge: Boolean): MenuItem =
    if (showBadge) addMenuItemWithIcon(icon, title) else add(title).apply {
        // With no badge, the icon is tinted in place with the contrast of the default toolbar
        // color, and no content description or tooltip is set.
        setIcon(icon.tintDrawable(ThemeColors.contrastColor(ThemeColors.defaultToolbarColor())))
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

/** The More tab's form of the badged menu item. */
fun Menu.addMenuItemWithIcon(icon: Drawable, title: String, showIt: Boolean?): MenuItem = addMenuItemWithIcon(icon, title, showBadge = showIt == true)

/** The plain-function forms of the two menu helpers, as the sparks list calls them. */
fun addMenuItemWithIcon(menu: Menu, icon: Drawable, title: String) = menu.addMenuItemWithIcon(icon, title)
fun applyMenuItemIconAndTitle(item: MenuItem, icon: Drawable, title: String) = item.applyMenuItemIconAndTitle(icon, title)

fun MenuItem.applyMenuItemIconAndTitle(
    icon: Drawable,
    title: String,
    backgroundColor: Int = ThemeColors.defaultToolbarColor(),
    iconColor: Int? = null,
    addGCIcon: Boolean = false
) {
    // iconColor is used when given, otherwise the contrast of backgroundColor; accentColor and
    // addGCIcon are passed to createBadgeDrawable unchanged.
    setIcon(
        IconDrawables.createBadgeDrawable(
            icon,
            iconColor ?: ThemeColors.contrastColor(backgroundColor),
            ThemeColors.accentColor,
            addGCIcon
        )
    )
    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    MenuItemCompat.setContentDescription(this, title)
    MenuItemCompat.setTooltipText(this, title)
}

/**
 * mutate() detaches the drawable's state from others loaded from the same resource, so the filter
 * does not spread to them; the receiver itself is changed and returned.
 */
fun Drawable.tintDrawable(color: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN): Drawable =
    this.mutate().apply {
        colorFilter = PorterDuffColorFilter(color, mode)
    }

fun Drawable.tintDrawableWithDefaultMode(color: Int) = this.tintDrawable(color)

/** The Java callers' spellings: [drawable] tinted with [color], in [mode] or the default one. */
fun tintWithMode(drawable: Drawable, color: Int, mode: PorterDuff.Mode): Drawable = drawable.tintDrawable(color, mode)
fun tintWithDefaultMode(drawable: Drawable, color: Int): Drawable = drawable.tintDrawable(color)

/**
 * Tints the thumb and track according to the checked and enabled states, using the theme's primary
 * and muted colors.
 */
fun SwitchMaterial.tintSwitch() {
    val activeColor = ThemeColors.primaryColor
    // trueRedColor passes through fadeColor with 0.5 once and trueRedColorDark twice; the gray
    // pair is built the same way from mutedColor.
    val trueRedColor = ThemeColors.fadeColor(activeColor, 0.5)
    val trueRedColorDark = ThemeColors.fadeColor(trueRedColor, 0.5)
    val inactiveColor = ThemeColors.mutedColor
    val trueGrayColor = ThemeColors.fadeColor(inactiveColor, 0.5)
    val trueGrayColorDark = ThemeColors.fadeColor(trueGrayColor, 0.5)

    // Rows line up by index with thumbColors and trackColors, and a negated attribute means that
    // state must be absent. For example, checked and disabled (row 2) gives thumb trueRedColor and
    // track trueRedColorDark. The four rows cover every combination.
    val enabledStates = arrayOf(
        intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled),  // checked
        intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled), // unchecked
        intArrayOf(android.R.attr.state_checked, -android.R.attr.state_enabled),  // checked
        intArrayOf(-android.R.attr.state_checked, -android.R.attr.state_enabled) // unchecked
    )
    val thumbColors = intArrayOf(
        activeColor,
        inactiveColor,
        trueRedColor,
        trueGrayColor,
    )

    val trackColors = intArrayOf(
        trueRedColor,
        trueGrayColor,
        trueRedColorDark,
        trueGrayColorDark,
    )

    val thumbColorStateList = ColorStateList(enabledStates, thumbColors)
    DrawableCompat.setTintList(DrawableCompat.wrap(thumbDrawable), thumbColorStateList)
    val trackColorStateList = ColorStateList(enabledStates, trackColors)
    DrawableCompat.setTintList(DrawableCompat.wrap(trackDrawable), trackColorStateList)
}

/**
 * Inserts text at selectionStart; a null receiver or null text does nothing, and any selected text
 * is kept, with the new text placed before it.
 */
fun EditText?.insertText(text: CharSequence) {
    val et = this ?: return

    val editable = et.text ?: return
    var start = et.selectionStart
    // A negative start (no caret) or one at or past the end appends; for "abc" with start -1, the
    // insert goes at 3.
    if (start < 0 || start >= editable.length) {
        start = editable.length
    }

    editable.insert(start, text)
}

/**
 * Runs action on every confirmed single tap over the list without consuming any touch.
 */
fun RecyclerView.setSingleTapListener(action: () -> Unit) {
    val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        // Fires only after the double-tap timeout passes with no second tap, so a double tap does
        // not run action.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            action()
            return false
        }
    })
    addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Each event is fed to the detector; returning false never intercepts, so items and
            // scrolling still receive the touch.
            gestureDetector.onTouchEvent(e)
            return false
        }
    })
}

/**
 * Window height in pixels, read from the app-wide context's WindowManager.
 */
fun getWindowHeight(): Int {
    val wm = Application.instance().applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    // The WindowMetrics branch runs only above API 30, so API 30 itself takes the display path.
    // The results can differ: bounds cover the whole window, while getMetrics may leave out some
    // system decoration areas.
    val dm = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
        val windowMetrics: WindowMetrics = wm.currentWindowMetrics
        windowMetrics.bounds.height()
    } else {
        val display: Display = wm.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        displayMetrics.heightPixels
    }

    return dm
}

/** The broadcast group selection's name for [setSingleTapListener]. */
fun RecyclerView.singleTapListener(onTap: () -> Unit) = setSingleTapListener(onTap)

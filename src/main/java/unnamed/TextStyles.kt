/*
 * Forwarders that let callers reach FontStyles, ThemeColors, and the TextView and Drawable helpers
 * under these names. Each passes its arguments straight through.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

/** Text and tint styling in the forms that screens call. */
fun regularStyle(fontSize: TextSize) = FontStyles.regularStyle(fontSize)

fun primaryTextColor() = ThemeColors.primaryTextColor

fun applyFont(view: TextView, font: TextFont) = view.applyFont(font)

fun TextView.applyFontStyle(font: TextFont) = applyFont(font)

fun TextView.applyStyle(color: Int, font: TextFont) {
    setTextColor(color)
    applyFont(font)
}

fun TextView.applyTextColor(color: Int) = setTextColor(color)

/**
 * Replaces any tint list with one that holds this single colour for every state.
 */
fun View.applyBackgroundTint(color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}

/**
 * mutate comes first, so the tint does not spread to other drawables that share the same constant
 * state.
 */
fun Drawable.setTintColor(color: Int) = mutate().setTint(color)

fun Drawable.tinted(color: Int) = tintDrawable(color)

fun tintDrawableWithDefaultMode(drawable: Drawable, color: Int) = drawable.tintDrawableWithDefaultMode(color)
fun tintDrawable(drawable: Drawable, color: Int) = drawable.tintDrawable(color)

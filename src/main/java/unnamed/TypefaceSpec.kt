package unnamed

import android.graphics.Typeface

/** A font: a typeface and a text size in sp. */
class TypefaceSpec(val typeface: Typeface, val size: Float) {
    fun typeface(): Typeface = typeface

    fun size(): Float = size

    val textSize: Float get() = size
}

typealias TextFont = TypefaceSpec
typealias FontStyle = TypefaceSpec
typealias FontRes = com.elmemex.R.font

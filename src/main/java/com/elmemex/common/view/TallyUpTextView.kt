package com.elmemex.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows a number that can count up to a new value.
 */
class TallyUpTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private var animator: ValueAnimator? = null

    /** Counts from [from] to [to], one number at a time over about a second. */
    fun tallyUp(from: Int, to: Int) {
        animator?.cancel()
        animator = ValueAnimator.ofInt(from, to).apply {
            duration = 1000
            addUpdateListener { text = it.animatedValue.toString() }
            start()
        }
    }

    /** Counts up from the number shown now (0 when none is). */
    fun tallyUpTo(to: Int) = tallyUp(text.toString().toIntOrNull() ?: 0, to)

    fun animateTo(to: Int) = tallyUpTo(to)
}

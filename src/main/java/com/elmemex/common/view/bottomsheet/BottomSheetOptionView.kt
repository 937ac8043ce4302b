/*
 * Draws one bottom-sheet row: an icon and a one-line title that share a color chosen by the item's
 * style. The constructor inflates the row layout and binds its children. accept fills those
 * children from an item and keeps that item. A tap on the row hands the kept item to the observer,
 * so accept must run before the row is tapped, or reading the lateinit option throws.
 */
package com.elmemex.common.view.bottomsheet

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elmemex.R

import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.setBorderlessForeground
import unnamed.tintDrawable

class BottomSheetOptionView<T: BottomSheetItem> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), Consumer2<T> {

    // TYPES

    interface OptionObserver<T> {
        /**
         * Receives the item most recently passed to accept on the tapped row.
         */
        fun onOptionSelected(option: T)
    }

    // PROPERTIES

    private lateinit var option: T
    lateinit var imageView: ImageView
    lateinit var textView: TextView
    var observer: OptionObserver<T>? = null

    /**
     * The JVM name keeps this method apart from setObserver, the setter the observer property
     * already generates, which has the same signature.
     */
    @JvmName("assignObserver")
    fun setObserver(observer: OptionObserver<T>?) {
        this.observer = observer
    }

    // DEFAULT CONSTRUCTOR

    init {
        inflate(context, R.layout.bottom_sheet_option_view, this)
        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Inflation from XML looks up the child views again and resets their font, color, click
        // handler and foreground.
        bindViews()
    }

    // PUBLIC FUNCTIONS

    override fun accept(option: T) {
        this.option = option

        // POSITIVE items take the theme's primary text color and NEGATIVE items take the negative
        // color. The chosen color tints the icon and the title alike, overriding the color
        // bindViews set.
        val color = when (option.style) {
            BottomSheetItem.ActionStyle.POSITIVE -> ThemeColors.primaryTextColor()
            BottomSheetItem.ActionStyle.NEGATIVE -> ThemeColors.negativeColor
        }
        imageView.setImageDrawable(option.icon.tintDrawable(color))

        textView.setTextColor(color)
        textView.text = option.title
    }

    fun setTitle(title: String?) {
        textView.text = title
    }

    fun bindViews() {
        // container format
        setBackgroundColor(ThemeColors.primaryBackgroundColor)

        // image
        imageView = findViewById(R.id.bottom_sheet_option_image_view)

        // text
        textView = findViewById(R.id.bottom_sheet_option_text_view)
        textView.applyFont(FontStyles.regularStyle(TextSize.SP_17))
        textView.setTextColor(ThemeColors.primaryTextColor())
        // Titles longer than one line are cut and end in an ellipsis.
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.maxLines = 1

        // touch handling
        setOnClickListener { view -> handleClick(this, view) }
        setBorderlessForeground(this)
    }

    private fun handleClick(view: BottomSheetOptionView<T>, clicked: View) {
        view.observer?.onOptionSelected(view.option)
    }
}

/*
 * Builds one row of a scoreboard selection list: a title, a description and a tinted right arrow,
 * all inflated from a layout resource into this ConstraintLayout. The layout is inflated at
 * construction, then bindViews looks up the child views and applies padding, colors and fonts.
 * bindViewable later fills in the texts for each row. Each text view is hidden when its text is
 * null or empty.
 */
package com.elmemex.scoreboard.selection.row

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.ScoreboardSelectionItemViewable
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup

class ScoreboardSelectionItemView : ConstraintLayout {
    
    // MARK: Views
    
    lateinit var titleTextView: TextView
    
    lateinit var descriptionTextView: TextView
    
    lateinit var arrowImageView: ImageView
    
    // MARK: Constructors
    
    constructor(
        context: Context
    ) : super(context) {
        
        // This constructor is for creating the view in code, so it binds right away:
        // onFinishInflate is only called when the view itself is inflated from XML.
        inflateLayout()
        bindViews()
    }
    
    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        
        // The XML constructor leaves binding to onFinishInflate, which runs once this view's XML
        // has been fully inflated.
        inflateLayout()
    }
    
    // MARK: View lifecycle
    
    override fun onFinishInflate() {
        super.onFinishInflate()
        
        bindViews()
    }
    
    // MARK: Inflation
    
    fun inflateLayout() {
        // Passing this as the root attaches the layout's views as children of this view, so the
        // findViewById calls in bindViews can find them.
        inflate(
            context,
            R.layout.scoreboard_selection_item_view,
            this
        )
    }
    
    fun bindViews() {
        // Replaces any layout params set before binding, so the row always fills the parent's
        // width and wraps its content height.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        
        val edgeMargin = 30.lookup
        val subviewMargin = 10.lookup
        
        // Relative padding puts edgeMargin on the start, top and bottom, and the smaller
        // subviewMargin on the end, and it mirrors in right-to-left layouts.
        setPaddingRelative(
            edgeMargin,
            edgeMargin,
            subviewMargin,
            edgeMargin
        )
        
        // These lateinit fields are only set here, so calling bindViewable before bindViews throws
        // UninitializedPropertyAccessException.
        titleTextView = findViewById(R.id.scoreboard_selection_item_title)
        descriptionTextView = findViewById(R.id.scoreboard_selection_item_description)
        arrowImageView = findViewById(R.id.scoreboard_selection_item_arrow)
        
        val rightArrow = IconDrawables.getRightArrowIcon()
        DrawableCompat.wrap(rightArrow).apply {
            DrawableCompat.setTint(this, ThemeColors.semanticDivider)
        }
        arrowImageView.setImageDrawable(rightArrow)
        
        titleTextView.setTextColor(ThemeColors.semanticDarkAccent)
        titleTextView.applyFont(
            FontStyles.regularStyle(
                TextSize.SP_21
            )
        )
        
        descriptionTextView.setTextColor(ThemeColors.semanticDarkAccent)
        descriptionTextView.applyFont(
            FontStyles.boldStyle(
                TextSize.SP_15
            )
        )
    }
    
    // MARK: Helpers
    
    fun TextView.setTextOrHide(text: String?) {
        this.text = text
        // For example, null or "" gives GONE, so the view takes no space, while "Points" gives
        // VISIBLE.
        this.visibility = if (text.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
    
    // MARK: Binding
    
    fun bindViewable(viewable: ScoreboardSelectionItemViewable) {
        // Each field is hidden on its own, so a row with a title and no description shows only the
        // title.
        titleTextView.setTextOrHide(viewable.title)
        descriptionTextView.setTextOrHide(viewable.description)
    }
}

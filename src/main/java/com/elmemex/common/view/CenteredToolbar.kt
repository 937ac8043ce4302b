/*
 * Shows either a logo or a single-line title centered across the whole toolbar, in place of the
 * Toolbar's own title. Both views sit in one ConstraintLayout that is added as a full-size child.
 * setupConstraints stretches each view across that container, and onLayout then re-centers the
 * container in the toolbar after the normal layout pass. Setting a logo or a non-blank title hides
 * the other view. setTitle is ignored, so only centeredTitle changes the shown text.
 */
package com.elmemex.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.elmemex.R
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ViewIdGenerator
import unnamed.applyFont
import unnamed.lookup

@SuppressLint("PrivateResource")
class CenteredToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.toolbarStyle) :
    Toolbar(context, attrs, defStyleAttr) {

    /** Container view holding the logo and title views. */
    private val container = ConstraintLayout(context)

    /** The image view showing the toolbar's logo. */
    private val logoView = ImageView(context).apply {
        // ConstraintSet keys its constraints by view id, so the view needs an id before
        // setupConstraints runs. The logo stays hidden until setLogo receives a drawable.
        id = ViewIdGenerator.generateViewId()
        visibility = View.GONE

        // Padding
        setPaddingRelative(0, 5.lookup(), 0, 5.lookup())
    }

    /** The text view displaying the toolbar's title. */
    private val titleView = TextView(context).apply {
        // Needs its own id for the same reason as the logo view.
        id = ViewIdGenerator.generateViewId()

        // Text attributes
        applyFont(this, FontStyles.boldStyle(TextSize.SP_17))
        // Centered on a single line and ending in an ellipsis when too long, so a long title never
        // wraps to a second line.
        gravity = Gravity.CENTER
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END

        // Padding
        setPaddingRelative(15.lookup(), 0, 15.lookup(), 0)

        // Hidden until centeredTitle receives non-blank text.
        visibility = View.GONE
    }

    /**
     * The children must be added to the container before setupConstraints, because the constraint
     * set is cloned from and applied to the container's current children.
     */
    init {
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        container.addView(logoView)
        container.addView(titleView)
        setupConstraints()
    }

    // region Toolbar

    var centeredTitle: CharSequence?
        get() = titleView.text.toString()
        set(value) {

            // Remove title if needed
            if (value.isNullOrBlank()) {
                // A null or blank title only hides the title view; a logo hidden earlier stays
                // hidden.
                titleView.visibility = View.GONE
            }

            // Set and show title
            else {
                // A visible title replaces the logo.
                titleView.visibility = View.VISIBLE
                logoView.visibility = View.GONE
            }

            // Show the new value
            if (titleView.text != value) {
                // Assigns only when the text differs. The getter returns this text as a String, so
                // styling spans set here do not come back from it.
                titleView.text = value
            }
        }

    /**
     * Ignored so the Toolbar never shows its own title beside the centered one; callers use
     * centeredTitle instead.
     */
    override fun setTitle(title: CharSequence?) {
        // No-op
    }

    override fun setLogo(drawable: Drawable?) {
        // A drawable shows the logo and hides the title. Null only hides the logo and leaves the
        // title as it was. The Toolbar implementation is never called, so no built-in logo
        // appears.
        if (drawable != null) {
            logoView.visibility = View.VISIBLE
            logoView.setImageDrawable(drawable)
            titleView.visibility = View.GONE
        } else {
            logoView.visibility = View.GONE
        }
    }

    /**
     * Title styling goes to the centered view, since the Toolbar's own title is never shown.
     */
    override fun setTitleTextAppearance(context: Context, resId: Int) {
        titleView.setTextAppearance(context, resId)
    }

    override fun setTitleTextColor(color: Int) {
        titleView.setTextColor(color)
    }

    // endregion

    // region View

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // After Toolbar has placed the container, it is moved so its center matches the toolbar's,
        // which evens out space the Toolbar keeps on one side. For example, a 400 px toolbar with
        // a 360 px container gets x = 20.
        container.x = (width - container.width) / 2f
        container.y = (height - container.height) / 2f
    }

    // endregion

    // region Private API

    // Add constraints to the various views in the view tree hierarchy
    private fun setupConstraints() {
        val constraintSet = ConstraintSet()
        // Cloning first copies the children's existing layout params into the set, so applyTo
        // keeps anything not constrained here.
        constraintSet.clone(container)

        // Constrain logo view
        constraintSet.constrainWidth(logoView.id, 0)
        // Width 0 is MATCH_CONSTRAINT and -2 is WRAP_CONTENT. Sides 3, 4, 6 and 7 are TOP, BOTTOM,
        // START and END, and 0 is the parent. The logo therefore spans the container's width and
        // is centered vertically.
        constraintSet.constrainHeight(logoView.id, -2)
        constraintSet.connect(logoView.id, 3, 0, 3)
        constraintSet.connect(logoView.id, 4, 0, 4)
        constraintSet.connect(logoView.id, 6, 0, 6)
        constraintSet.connect(logoView.id, 7, 0, 7)
        // Caps the logo's width at the lookup of 180, even though it is stretched between start
        // and end.
        constraintSet.constrainMaxWidth(logoView.id, 180.lookup())

        // Constrain title view
        constraintSet.constrainWidth(titleView.id, 0)
        // Same constraints as the logo but with no maximum width, so the title can use the full
        // width and ellipsizes within it.
        constraintSet.constrainHeight(titleView.id, -2)
        constraintSet.connect(titleView.id, 3, 0, 3)
        constraintSet.connect(titleView.id, 4, 0, 4)
        constraintSet.connect(titleView.id, 6, 0, 6)
        constraintSet.connect(titleView.id, 7, 0, 7)

        // Apply constraints to root layout
        constraintSet.applyTo(container)
    }

    // endregion
}

/*
 * Shows one row of a likes list: a profile image and a name inside a padded, clickable
 * ConstraintLayout. The constructor inflates the child layout into this view, and setUpViews then
 * finds and styles the children; this must happen before accept can fill them from a
 * SparkLikesViewable. A click on the row goes to whatever ClickObserver is set in observer at that
 * moment.
 */
package com.elmemex.spark.likes.row.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.SparkLikesViewable
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.dpToPx
import unnamed.setBorderlessForeground

class SparkLikesItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    Consumer2<SparkLikesViewable> {

    /**
     * An observer to this view's click events
     */
    interface ClickObserver {
        /**
         * Callback when a click event occurs
         */
        fun onClick()
    }

    /*
     * -----------------
     * Consumer interface
     * -----------------
     */

    override fun accept(value: SparkLikesViewable) {
        // Relies on the lateinit fields set by setUpViews, which init has already run.
        name.text = value.name
        profileImageView.accept(value.profileImage)
    }

    /*
     * -----------------
     * Lifecycle
     * -----------------
     */

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById calls in setUpViews can find them.
        inflate(context, R.layout.spark_likes_item_view, this)
        setUpViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // When this view is itself inflated from XML, setUpViews runs again here, finding the
        // children and setting padding, colours and the click listener once more.
        setUpViews()
    }

    /*
     * -----------------
     * Set up views
     * -----------------
     */

    private lateinit var profileImageView: ProfileImageView
    private lateinit var name: TextView

    /**
     * Initialize views
     */
    fun setUpViews() {
        // Padding
        dpToPx(12).let {
            setPadding(it, it, it, it)
        }

        // Background color
        setBackgroundColor(ThemeColors.backgroundColor)

        // ProfileImageView
        profileImageView = findViewById(R.id.spark_likes_item_view_profile_image)

        // Name
        name = findViewById<TextView>(R.id.spark_likes_item_view_name).apply {
            applyFont(FontStyles.semiboldStyle(TextSize.SP_17))
            setTextColor(ThemeColors.textColor())
        }

        // Click listener
        setOnClickListener { onItemClicked(this, it) }

        setBorderlessForeground(this)
    }

    /*
     * -----------------
     * Observer
     * -----------------
     */

    /**
     * The observer of this view's click events.
     */
    var observer: ClickObserver? = null

    /**
     * An item click has occurred
     */
    private fun onItemClicked(itemView: SparkLikesItemView, clickedView: View) {
        itemView.observer?.onClick()
    }
}

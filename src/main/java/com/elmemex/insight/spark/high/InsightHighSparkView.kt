/*
 * Renders a high-engagement spark insight card: title, sender name and date, an optional message,
 * a photo-sharing notice, a fixed prompt with an action button, a profile image and an optional
 * remote image. Construction inflates the layout into this ConstraintLayout, and bindViews then
 * finds each child and applies fonts, colors and fixed localized text. bindViewable later fills
 * the per-item text and visibility from an InsightHighSparkViewable and starts the image load.
 * Button taps go to whatever observer is set at tap time, so observer can be assigned before or
 * after binding.
 */
package com.elmemex.insight.spark.high

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.elmemex.R
import com.elmemex.common.view.imageview.RoundedAspectRatioImageView
import com.elmemex.common.view.profileimage.ProfileImageView
import unnamed.DensityUtils
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.InsightHighSparkObserver
import unnamed.InsightHighSparkViewable
import unnamed.LocalizedStrings
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyButtonStyle
import unnamed.applyFont
import unnamed.loadImage

class InsightHighSparkView : ConstraintLayout {

    /* PRIVATE */

    private lateinit var titleTextView: TextView
    /**
     * Each lateinit child is assigned only in bindViews, which the constructor runs, so every one
     * is set once construction returns.
     */
    private lateinit var sparkImageView: RoundedAspectRatioImageView
    private lateinit var profileImageView: ProfileImageView
    private lateinit var nameTextView: TextView
    private lateinit var dateTextView: TextView
    private lateinit var messageTextView: TextView
    private lateinit var actionTextView: TextView
    private lateinit var buttonTextView: TextView
    private lateinit var photoSessionTextView: TextView

    /* EMBED */

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors delegate here, so the layout is inflated and bound in code
     * whichever constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        layoutParams = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT)

        // Passing this as root attaches the layout's children directly to this view, which is why
        // bindViews can find them with findViewById on itself.
        inflate(context, R.layout.insight_high_spark_view, this)
        bindViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // When inflated from XML this runs bindViews a second time; that pass finds the same
        // children and reapplies the same styling and listener, so the resulting state is the
        // same.
        bindViews()
    }

    fun bindViews() {
        /* Background */

        setBackgroundColor(ThemeColors.background)

        /* Title */

        titleTextView = findViewById(R.id.insight_high_spark_title_textview) as TextView
        titleTextView.applyFont(FontStyles.semibold(TextSize.SP_21))
        titleTextView.setTextColor(ThemeColors.primaryText)
        titleTextView.setTextIsSelectable(true)

        /* Photo session */

        photoSessionTextView = findViewById(R.id.insight_high_spark_photo_session_textview) as TextView
        photoSessionTextView.applyFont(FontStyles.semibold(TextSize.SP_15))
        photoSessionTextView.setTextColor(ThemeColors.primaryText)
        photoSessionTextView.text = LocalizedStrings.getSparkSessionPhotoSharingEnabled()
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is sized
        // explicitly to 22 by 18 dp converted to pixels.
        val height = DensityUtils.converter.dpToPx(18)
        val width = DensityUtils.converter.dpToPx(22)
        val icon = IconDrawables.getSparkSessionPhotoSharingIcon()
        icon.setBounds(0, 0, width, height)
        photoSessionTextView.setCompoundDrawables(icon, null, null, null)

        /* Name */

        nameTextView = findViewById(R.id.insight_high_spark_name_textview) as TextView
        nameTextView.applyFont(FontStyles.semibold(TextSize.SP_15))
        nameTextView.setTextColor(ThemeColors.primaryText)
        nameTextView.setTextIsSelectable(true)

        /* Date */

        dateTextView = findViewById(R.id.insight_high_spark_date_textview) as TextView
        dateTextView.applyFont(FontStyles.regular(TextSize.SP_11))
        dateTextView.setTextColor(ThemeColors.secondaryText)
        dateTextView.setTextIsSelectable(true)

        /* Message */

        messageTextView = findViewById(R.id.insight_high_spark_message_textview) as TextView
        messageTextView.applyFont(FontStyles.regular(TextSize.SP_15))
        messageTextView.setTextColor(ThemeColors.primaryText)
        messageTextView.setTextIsSelectable(true)

        /* Action */

        actionTextView = findViewById(R.id.insight_high_spark_action_textview) as TextView
        actionTextView.applyFont(FontStyles.regular(TextSize.SP_15))
        actionTextView.setTextColor(ThemeColors.primaryText)
        actionTextView.text = LocalizedStrings.getInsightDetailHighEngagementSparkMessage()
        actionTextView.setTextIsSelectable(true)

        /* Button */

        buttonTextView = findViewById(R.id.insight_high_spark_button_textview) as TextView
        buttonTextView.applyButtonStyle(ThemeColors.accent)
        buttonTextView.text = LocalizedStrings.getInsightDetailSparkButtonTitle()
        buttonTextView.setOnClickListener {
            // The observer is read when the tap happens, and a null observer means the tap does
            // nothing.
            observer?.onSparkButtonClick()
        }

        /* Profile image */

        profileImageView = findViewById(R.id.insight_high_spark_profile_imageview) as ProfileImageView

        /* Spark image */

        sparkImageView = findViewById(R.id.insight_high_spark_content_imageview) as RoundedAspectRatioImageView
    }

    /* HEADER */

    fun bindViewable(viewable: InsightHighSparkViewable) {
        /* Bind labels */

        titleTextView.text = viewable.getTitle()
        nameTextView.text = viewable.getName()
        dateTextView.text = viewable.getDate()
        messageTextView.text = viewable.getMessage()
        // Each bind sets all three visibilities, so none of them carries over from an earlier
        // bind.
        photoSessionTextView.visibility = if (viewable.isPhotoSessionVisible()) { View.VISIBLE } else { View.GONE }
        messageTextView.visibility = if (viewable.isMessageVisible()) { View.VISIBLE } else { View.GONE }
        // This is only the starting state, because a failed load below hides the image even when
        // isImageVisible is true.
        sparkImageView.visibility = if (viewable.isImageVisible()) { View.VISIBLE } else { View.GONE }

        /* Update visuals */

        val imageUrl = viewable.getImage()!!
        // On failure the view is hidden and any earlier drawable is dropped, so an image from a
        // previous bind never shows in its place.
        fun hideImage(drawable: Drawable?) {
            sparkImageView.visibility = View.GONE
            sparkImageView.setImageDrawable(null)
        }

        fun showImage(drawable: Drawable?) {
            sparkImageView.setImageDrawable(drawable)
        }

        // When the loader releases the image, the drawable is removed but visibility stays as it
        // was.
        fun clearImage(drawable: Drawable?) {
            sparkImageView.setImageDrawable(null)
        }
        // The URL comes from getImage with a non-null assertion, so a viewable must supply one
        // even when isImageVisible is false, or the call throws before loading starts.
        sparkImageView.loadImage(imageUrl, onLoadFailed = { hideImage(it) }, onResourceReady = { showImage(it) }, onLoadCleared = { clearImage(it) })

        profileImageView.accept(viewable.getProfileImage())
    }

    /* ACCESSORS */

    var observer: InsightHighSparkObserver? = null
}

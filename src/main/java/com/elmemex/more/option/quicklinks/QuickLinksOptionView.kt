/*
 * A full-width quick-link row that implements Consumer2, so its owner pushes a
 * QuickLinksOptionViewModel in through accept to show an icon and a title. Construction sets the
 * layout params, inflates the layout and runs initViews. onFinishInflate repeats initViews for XML
 * inflation. The external-link icon is fixed in initViews, and accept never changes it.
 */
package com.elmemex.more.option.quicklinks

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.Consumer2
import unnamed.FontStyles
import unnamed.IconDrawables
import unnamed.QuickLinksOptionViewModel
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.loadImage
import unnamed.lookup

class QuickLinksOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Consumer2<QuickLinksOptionViewModel> {

    private lateinit var iconImageView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var externalLinkImageView: ImageView

    init {
        // Params are set here in init only, before inflating, so a second run of initViews leaves
        // them alone.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, lookup(56))

        inflate(context, R.layout.quick_links_option_view, this)
        initViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    override fun accept(viewModel: QuickLinksOptionViewModel) {
        // Each call overwrites the previous icon and title, so a reused view shows only the latest
        // model.
        iconImageView.loadImage(viewModel.getIcon(), null, null)
        titleTextView.text = viewModel.getTitle()
    }

    private fun initViews() {
        setBackgroundColor(ThemeColors.backgroundColor)

        iconImageView = findViewById(R.id.quick_links_option_icon_imageview)

        titleTextView = findViewById<TextView>(R.id.quick_links_option_title_textview).apply {
            applyFont(this, FontStyles.semiboldStyle(TextSize.SP_17))
            setTextColor(ThemeColors.primaryTextColor())
        }

        externalLinkImageView = findViewById<ImageView>(R.id.quick_links_option_external_link_imageview).apply {
            setImageDrawable(IconDrawables.getExternalLinkIcon())
        }
    }
}

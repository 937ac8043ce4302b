/*
 * Shows one received reaction as an emoji with its count inside this ConstraintLayout. The init
 * block inflates the item layout and binds the two text views through setupViews, which
 * onFinishInflate runs again when the view comes from XML. accept then fills both texts and picks
 * a highlighted or neutral rounded background from the view model's hasReacted flag.
 */
package com.elmemex.chat.reaction.received

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.elmemex.R
import unnamed.ChatReceivedReactionItemViewModel
import unnamed.Consumer
import unnamed.FontStyles
import unnamed.TextSize
import unnamed.ThemeColors
import unnamed.applyFont
import unnamed.lookup
import unnamed.setBorderlessForeground
import unnamed.setRoundedBackground

class ChatReceivedReactionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Consumer<ChatReceivedReactionItemViewModel> {

    private lateinit var emojiTextView: TextView
    private lateinit var countTextView: TextView

    init {
        // A generated id lets the parent Flow helper list this view in its referencedIds.
        setId(View.generateViewId())
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // Passing this as the root attaches the layout's children here, so the findViewById calls
        // in setupViews must come after it.
        inflate(context, R.layout.chat_received_reaction_item_view, this)
        setupViews()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    override fun accept(viewModel: ChatReceivedReactionItemViewModel) {
        emojiTextView.text = viewModel.reactionType.unicode
        // The string template turns the count into text, so 3 shows as "3".
        countTextView.text = "${viewModel.count}"

        // A reacted item gets the highlight fill plus a border. Other items get only the neutral
        // fill, with no border arguments.
        if (viewModel.hasReacted) {
            setRoundedBackground(this, 20, ThemeColors.highlightFill, 1, ThemeColors.highlightBorder)
        } else {
            setRoundedBackground(this, 20, ThemeColors.neutralFill)
        }

        // The colour is read from ThemeColors on every bind, not once at setup.
        countTextView.setTextColor(ThemeColors.secondaryTextColor())
    }

    private fun setupViews() {
        // The same lookup(6) value pads all four sides.
        lookup(6).let { padding ->
            setPadding(padding, padding, padding, padding)
        }
        emojiTextView = findViewById<TextView>(R.id.chat_received_reaction_item_view_emoji_textview).apply {
            textSize = TextSize.SP_15.size
        }

        countTextView = findViewById<TextView>(R.id.chat_received_reaction_item_view_count_textview).apply {
            applyFont(this, FontStyles.regularStyle(TextSize.SP_13))
        }

        setBorderlessForeground(this)
    }
}

/*
 * Stands in for the mention span settings of the mentions library behind
 * com.linkedin.android.spyglass.ui.MentionsEditText (not served here): the colour of mentions.
 */
package unnamed

import android.graphics.Color

class MentionConfig(val color: Int) {
    class Builder {
        private var color: Int = Color.BLUE

        fun setColor(color: Int): Builder = apply { this.color = color }

        fun build(): MentionConfig = MentionConfig(color)
    }
}

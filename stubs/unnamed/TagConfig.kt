/*
 * Stands in for the tokenizer settings of the mentions library behind
 * com.linkedin.android.spyglass.ui.MentionsEditText (not served here). The prefix is the
 * character that starts a mention query; the two fade values are kept as the callers give them,
 * and the stand-in's field reads only the prefix.
 */
package unnamed

class TagConfig(val prefix: String, val backgroundFade: Int, val foregroundFade: Int) {
    class Builder {
        private var prefix: String = "@"
        private var backgroundFade: Int = 0
        private var foregroundFade: Int = 0

        fun setPrefix(prefix: String): Builder = apply { this.prefix = prefix }

        fun setBackgroundFade(backgroundFade: Int): Builder = apply { this.backgroundFade = backgroundFade }

        fun setForegroundFade(foregroundFade: Int): Builder = apply { this.foregroundFade = foregroundFade }

        fun build(): TagConfig = TagConfig(prefix, backgroundFade, foregroundFade)
    }
}

/*
 * Builds and parses mention text: user tags like "@{123}", nudge tags that put a user id after a
 * key and a colon, and preset mention and tag-span styles.
 */
package unnamed

class MentionHelper {
    companion object {

        /**
         * Generates a mention tag for the userId. For example,
         * 123 generates "@{123}".
         */
        fun mentionTag(userId: Int) = "@{$userId}"

        /*
           This tag carries a userId for nudges.
        */
        private const val nudgeUserIdKey = "nudge_userid"
        fun nudgeUserIdTag(userId: Int) = "$nudgeUserIdKey:$userId"

        fun parseNudgeUserId(mentionUrl: String): Int {
            // substringAfter returns the whole string when the key is missing, so
            // "nudge_userid:42" gives 42, a bare "42" also gives 42, and "abc" falls back to -1.
            val nudgeUserIdString = mentionUrl.substringAfter("$nudgeUserIdKey:")
            return nudgeUserIdString.toIntOrNull() ?: -1
        }

        @JvmStatic
        fun createDefaultMention(): MentionConfig = createMention()

        fun createMention(color: Int = ThemeColors.mentionColor): MentionConfig =
                MentionConfig.Builder().setColor(color).build()

        @JvmStatic
        fun createDefaultTagSpan(): TagSpan = createTagSpan()

        @JvmStatic
        fun createTagSpan(): TagSpan = TagSpan(
                TagConfig.Builder()
                        .setBackgroundFade(1)
                        .setForegroundFade(2)
                        .setPrefix("@")
                        .build())

        /**
         * A null name gives just "@".
         */
        fun atMention(s: String?) = "@" + (s ?: "")

        /**
         * A null string is never a nudge mention.
         */
        fun isNudgeMention(s: String?) = s?.startsWith("$nudgeUserIdKey:") ?: false
    }
}

/*
 * Maps a push notification's type key to one of a fixed set of categories. Each private set in the
 * companion holds the keys for one category, fromKey normalizes a key and tests it against the
 * sets, and anything unmatched, including null, becomes UNKNOWN.
 */
package unnamed

enum class NotificationType() {
    OFFER,
    CHAT,
    SPARK,
    PIN,
    TASKS_DUE_TODAY,
    TASKS_NEW_ASSIGNMENT,
    REFERRAL,
    /**
     * Result for null, blank or unrecognized keys; no key set maps to it.
     */
    UNKNOWN;

    companion object {
        private val offer_notification_keys: Set<String> = setOf(
            "offer",
            "question",
            "questions",
            "offers",
        )

        private val chat_notification_keys: Set<String> = setOf(
            "chat",
            "chats",
            "direct_chat_message_received",
            "group_chat_message_received"
        )

        private val spark_notification_keys: Set<String> = setOf(
            "spark_like_received",
            "spark_like_received_participant",
            "spark_like_received_creator",
            "spark_like_received_with_points_participant",
            "spark_like_received_with_points_creator",
            "spark_comment_received",
            "spark_comment_received_participant",
            "spark_comment_received_creator",
            "spark_mention_received"
        )

        private val pin_notification_keys: Set<String> = setOf(
            "cheers_received",
            "achievement_received",
        )

        private val tasks_due_today_notification_keys: Set<String> = setOf(
            "tasks_due_today",
        )

        private val tasks_new_assignment_notification_keys: Set<String> = setOf(
            "tasks_new_assignment",
        )

        private val referral_keys: Set<String> = setOf(
            "referral_points_received"
        )

        fun fromKey(key: String?): NotificationType {
            // lowercase() uses the root locale and runs before trim, so " Chats " becomes "chats";
            // a null key stays null.
            val cleanKey = key?.lowercase()?.trim()

            // The sets share no key, so the order of branches does not change the result; a null
            // key is in none of them and falls to UNKNOWN.
            return when {
                cleanKey in offer_notification_keys -> OFFER
                cleanKey in chat_notification_keys -> CHAT
                cleanKey in spark_notification_keys -> SPARK
                cleanKey in pin_notification_keys -> PIN
                cleanKey in tasks_due_today_notification_keys -> TASKS_DUE_TODAY
                cleanKey in tasks_new_assignment_notification_keys -> TASKS_NEW_ASSIGNMENT
                cleanKey in referral_keys -> REFERRAL
                else -> UNKNOWN
            }
        }

        /** The push data's name for [fromKey]. */
        fun fromValue(key: String?) = fromKey(key)
        /**
         * Another name for fromKey with identical results.
         */
        fun fromRawValue(key: String?) = fromKey(key)
    }
}

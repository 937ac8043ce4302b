package unnamed

import java.time.LocalDateTime
import com.google.firebase.database.DataSnapshot

/**
 * Data model for chat thread user last read dates.
 */
data class ChatThreadLastReadDate(val threadId: ChatThreadId, val date: Long) {

    /**
     * Date of timestamp as a [LocalDateTime].
     */
    val dateTime: LocalDateTime by lazy { date.toLocalDateTime() ?: LocalDateTime.now() }
    val lastReadDate: LocalDateTime get() = dateTime

    companion object {
        /**
         * Creates a thread last read date from a snapshot.
         *
         * @param snapshot DataSnapshot for which to create a thread last read date.
         */
        fun fromSnapshot(snapshot: DataSnapshot): ChatThreadLastReadDate? {
            // Null is returned for an invalid snapshot, a null or blank thread id, or a timestamp
            // that asLongOrNull cannot read.
            if (!snapshot.isValid) {
                return null
            }

            val threadId = snapshot.threadId
            val timestamp = asLongOrNull(snapshot.timestamp)
            return if (!threadId.isNullOrBlank() && timestamp != null) {
                ChatThreadLastReadDate(
                    threadId = ChatThreadId(threadId),
                    date = timestamp
                )
            } else {
                null
            }
        }
    }
}

/** The name the repository gives the same date. */
typealias ThreadLastReadDate = ChatThreadLastReadDate

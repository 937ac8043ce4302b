/*
 * Models a task's timeline rows and maps raw TimelineEntry records to them. The factory switches
 * on the entry type, casts the parsed payload to the matching data class and builds one row per
 * entry, in input order. Defaults spare most rows the date, photo and comment members. Being
 * sealed, every implementation lives in this package and module.
 */
package unnamed

import java.time.LocalDateTime

/**
 * Represents an entry in a task's timeline.
 */
sealed interface TaskTimelineItem : ViewItem {
    val id: Long
    val creationDate: LocalDateTime
    val title: String

    /** When the entry was made, as the row shows it under the title; entries name it in several ways. */
    val dateText: String get() = subtitle
    /**
     * dateText reads subtitle, which reads elapsedText, so overriding either one also changes
     * dateText.
     */
    val subtitle: String get() = elapsedText
    /**
     * Computed from creationDate on every read, with no cached value.
     */
    val elapsedText: String get() = DateFormats.formatRelative(creationDate)

    /** The entry's photo (none for most). */
    val photo: ImageSource get() = ImageSource.EmptyImage
    val imageSource: ImageSource get() = photo

    /** The entry's text (none for most). */
    val comment: TaskComment get() = TaskComment(null, emptyList(), true)

    /**
     * Factory for creating timeline entries of different types.
     */
    companion object Factory {
        // Returns the companion itself; fromEntries below is likewise just createAll.
        val factory get() = this

        fun fromEntries(entries: List<TimelineEntry>, companyName: String) = createAll(entries, companyName)

        /**
         * Creates a [TaskTimelineItem] for each of the given [entries].
         */
        fun createAll(entries: List<TimelineEntry>, companyName: String): List<TaskTimelineItem> {
            // Produces one row per entry in input order. An empty list gives an empty list, and
            // one failing entry fails the whole call.
            return entries.map { create(it, companyName) }
        }

        /**
         * Creates a [TaskTimelineItem] from a [TimelineEntry].
         */
        fun create(entry: TimelineEntry, companyName: String): TaskTimelineItem {
            // No else branch covers the types, so a new TimelineEntryType needs a branch here for
            // this when to compile.
            return when (entry.type) {
                TimelineEntryType.COMMENT -> {
                    // The cast expects a Comment payload for COMMENT entries; any other payload
                    // throws ClassCastException and aborts createAll.
                    val commentEntry = entry.parseEntry() as TimelineEntryData.Comment

                    TaskTimelineCommentItemViewModel(
                            id = entry.id,
                            images = ImageSource.RemoteImage.fromUrl(commentEntry.photoUrls),
                            text = TaskText(commentEntry.comment, commentEntry.userMentions, true),
                            dateCreated = entry.createdDate,
                            targetUser = TaskTimelineUser.from(commentEntry.user),
                    )
                }

                TimelineEntryType.MARKED_COMPLETE -> {
                    // MARKED_COMPLETE and MARKED_INCOMPLETE read the same Verification payload and
                    // fill the same fields, with assignedUser as target and submittingUser as
                    // author; only the row class differs.
                    val verificationEntry = entry.parseEntry() as TimelineEntryData.Verification

                    TaskTimelineMarkedCompleteItem(
                            id = entry.id,
                            images = ImageSource.RemoteImage.fromUrl(verificationEntry.photoUrls),
                            text = TaskText(verificationEntry.comment, verificationEntry.userMentions, true),
                            dateCreated = entry.createdDate,
                            targetUser = TaskTimelineUser.from(verificationEntry.assignedUser),
                            authorUser = TaskTimelineUser.from(verificationEntry.submittingUser)
                    )
                }

                TimelineEntryType.MARKED_INCOMPLETE -> {
                    val verificationEntry = entry.parseEntry() as TimelineEntryData.Verification

                    TaskTimelineMarkedIncompleteItem(
                            id = entry.id,
                            images = ImageSource.RemoteImage.fromUrl(verificationEntry.photoUrls),
                            text = TaskText(verificationEntry.comment, verificationEntry.userMentions, true),
                            dateCreated = entry.createdDate,
                            targetUser = TaskTimelineUser.from(verificationEntry.assignedUser),
                            authorUser = TaskTimelineUser.from(verificationEntry.submittingUser)
                    )
                }

                TimelineEntryType.CREATED -> {
                    val creationEntry = entry.parseEntry() as TimelineEntryData.Creation
                    // Company-created rows show the companyName passed in and no user.
                    // User-created rows carry the creating user as sender.
                    if (creationEntry.isCreatedByCompany) {
                        TaskTimelineCreatedByCompanyItem(
                            id = entry.id,
                            dateCreated = entry.createdDate,
                            companyName = companyName
                        )
                    } else {
                        TaskTimelineCreatedByUserViewModel(
                            id = entry.id,
                            sender = TaskTimelineUser.from(creationEntry.user),
                            dateCreated = entry.createdDate
                        )
                    }
                }

                TimelineEntryType.UNKNOWN -> {
                    // The payload is never parsed here, so UNKNOWN entries cannot fail on a cast
                    // and keep only id and date.
                    TaskTimelineUnknownItem(
                        id = entry.id,
                        dateCreated = entry.createdDate,
                    )
                }
            }
        }
    }
}

/** The timeline rows as the task detail's row observers name them. */
typealias TaskDetailItemViewModel = TaskVerificationItem

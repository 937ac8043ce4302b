/*
 * Turns activity feed models into list view models, choosing the kind of item from the model's
 * event type. toActivityFeedItems passes each model through toActivityFeedItem, which calls one
 * converter per event type. A broadcast message becomes a deletable-message item only when its
 * payload is a DeletableBroadcastMessage. Otherwise it becomes an unknown placeholder that keeps
 * only id and timestamp. The three spark converters use the same soft cast, so a payload of
 * another type gives an empty mention list and null spark ids.
 */
package unnamed

fun ActivityFeedModel.toBroadcastMessage(): BroadcastMessageItemViewModel {
    // This is a hard cast and throws ClassCastException for any other payload. toActivityFeedItem
    // checks the type before calling, but a direct caller must do the same.
    val deletable: BroadcastMessage2.DeletableBroadcastMessage = (this.item as BroadcastMessage2.DeletableBroadcastMessage)
    return BroadcastMessageItemViewModel(this.id, this.title, this.timestamp, this.message, deletable.broadcastId, deletable.canDelete)
}


fun ActivityFeedModel.toSparkComment(): SparkCommentItem {
    // A soft cast: if the payload is not a SparkMention, the mentions become empty and the three
    // spark ids pass through as null.
    val sparkMentionItem = this.item as? BroadcastMessage2.SparkMention
    val userMentions = sparkMentionItem?.userMentions ?: emptyList()
    val mentionText = MentionText(this.message, userMentions)
    return SparkCommentItem(this.id,
            this.title,
            this.timestamp,
            mentionText,
            sparkMentionItem?.sparkSessionId,
            sparkMentionItem?.sparkParentId,
            sparkMentionItem?.sparkId)
}

fun ActivityFeedModel.toSparkLike(): SparkLikeItem {
    val sparkMentionItem = this.item as? BroadcastMessage2.SparkMention
    val userMentions = sparkMentionItem?.userMentions ?: emptyList()
    val mentionText = MentionText(this.message, userMentions)
    return SparkLikeItem(this.id,
            this.title,
            this.timestamp,
            mentionText,
            sparkMentionItem?.sparkSessionId,
            sparkMentionItem?.sparkParentId,
            sparkMentionItem?.sparkId)
}

fun ActivityFeedModel.toSparkMention(): SparkMentionItem {
    val sparkMentionItem = this.item as? BroadcastMessage2.SparkMention
    val userMentions = sparkMentionItem?.userMentions ?: emptyList()
    val mentionText = MentionText(this.message, userMentions)
    return SparkMentionItem(this.id,
            this.title,
            this.timestamp,
            mentionText,
            sparkMentionItem?.sparkSessionId,
            sparkMentionItem?.sparkParentId,
            sparkMentionItem?.sparkId)
}

fun ActivityFeedModel.toUnknownItem(): ActivityFeedUnknownViewModel {
    return ActivityFeedUnknownViewModel(this.id, this.timestamp)
}

fun ActivityFeedModel.toActivityFeedItem(): Identifiable {
    return when (this.type) {
        // The type check here guards the hard cast in toBroadcastMessage.
        FeedEventType.BROADCAST_MESSAGE -> if (this.item is BroadcastMessage2.DeletableBroadcastMessage) this.toBroadcastMessage() else this.toUnknownItem()
        FeedEventType.SPARK_COMMENT -> this.toSparkComment()
        FeedEventType.SPARK_LIKE -> this.toSparkLike()
        FeedEventType.SPARK_MENTION -> this.toSparkMention()
        FeedEventType.UNKNOWN -> this.toUnknownItem()
    }
}


fun List<ActivityFeedModel>.toActivityFeedItems(): List<Identifiable> {
    return this.map { it.toActivityFeedItem() }
}

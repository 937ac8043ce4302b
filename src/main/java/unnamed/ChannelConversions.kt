/*
 * Extracts Attributes from whichever feed type a value is, with the first matching type winning;
 * null or any other value yields new LogAttributes.
 */
package unnamed

fun Any?.toChannel(): Attributes = toChannelImpl()

fun Any?.toChannelImpl(): Attributes = when (this) {
    is FeedProvider -> this.provideAttributes()
    is FeedHolder -> this.heldAttributes()
    is FeedWrapper -> this.wrappedAttributes()
    is FeedSource -> this.sourceAttributes()
    is FeedDelegate -> this.delegateAttributes()
    else -> LogAttributes()
}

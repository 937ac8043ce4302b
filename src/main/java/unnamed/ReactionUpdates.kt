/*
 * Builds flat maps from slash-separated Firebase Realtime Database paths to values, in the form a
 * multi-path update takes, that add or remove one user's reaction on a message. Adding increments
 * the per-message count, stamps the user's reaction with the server timestamp and stores a user
 * entry under thread_reactions. Removing decrements the count and writes null to the same two user
 * paths, which deletes them. The reaction's path segment always comes from
 * reactionType.getUnicode().
 */
package unnamed

import com.google.firebase.database.ServerValue

object ReactionUpdates {

    fun addReaction(threadId: ChatThreadId, messageId: ChatMessageId, reactionType: ChatRowData, userMeta: ChatUserMeta) =
        buildAddReactionUpdates(threadId, messageId, reactionType, userMeta)

    /**
     * Unlike addReaction, this variant also sets first_reaction_date, and its
     * messageCreatorUserMeta argument is used as the reacting user for all three base paths.
     */
    fun addReactionWithTimestamp(threadId: ChatThreadId, messageId: ChatMessageId, reactionType: ChatRowData, messageCreatorUserMeta: ChatUserMeta) =
        addReactionUpdates(threadId, messageId, reactionType, messageCreatorUserMeta)

    fun removeReaction(threadId: ChatThreadId, messageId: ChatMessageId, reactionType: ChatRowData, userMeta: ChatUserMeta) =
        buildRemoveReactionUpdates(threadId, messageId, reactionType, userMeta)

    fun addReactionUpdates(
        threadId: ChatThreadId,
        messageId: ChatMessageId,
        reactionType: ChatRowData,
        user: ChatUserMeta
    ): Map<String, Any?> {
        val updates = buildAddReactionUpdates(threadId, messageId, reactionType, user).toMutableMap()
        // The extra key sits beside count under the same reaction node, so both land in one update
        // map.
        updates["threads/${threadId.value}/messages/${messageId.value}/reactions/${reactionType.getUnicode()}/first_reaction_date"] = ServerValue.TIMESTAMP
        return updates
    }

    fun buildAddReactionUpdates(
        threadId: ChatThreadId,
        messageId: ChatMessageId,
        reactionType: ChatRowData,
        user: ChatUserMeta
    ): Map<String, Any?> {
        val updates = mutableMapOf<String, Any?>()
        
        // Increment the reaction count
        updates["threads/${threadId.value}/messages/${messageId.value}/reactions/${reactionType.getUnicode()}/count"] = 
            ServerValue.increment(1L)
        
        // Add reaction to user's reactions list
        updates["user_reactions/${user.userId.value}/threads/${threadId.value}/messages/${messageId.value}/reactions/${reactionType.getUnicode()}"] = 
            ServerValue.TIMESTAMP
        
        // Add user to reaction's user list
        updates["thread_reactions/${threadId.value}/messages/${messageId.value}/reactions/${reactionType.getUnicode()}/users/${user.userId.value}"] = 
            ChatThreadUserReaction.FACTORY.create(user)
        
        return updates
    }

    /**
     * Mirrors the add builder with identical keys, so an add followed by a remove brings the count
     * back to its prior value and clears both user entries.
     */
    fun buildRemoveReactionUpdates(
        threadId: ChatThreadId,
        messageId: ChatMessageId,
        reactionType: ChatRowData,
        user: ChatUserMeta
    ): Map<String, Any?> {
        val updates = mutableMapOf<String, Any?>()
        
        // Decrement the reaction count
        updates["threads/${threadId.value}/messages/${messageId.value}/reactions/${reactionType.getUnicode()}/count"] = 
            ServerValue.increment(-1L)
        
        // Remove reaction from user's reactions list
        updates["user_reactions/${user.userId.value}/threads/${threadId.value}/messages/${messageId.value}/reactions/${reactionType.getUnicode()}"] = 
            null
        
        // Remove user from reaction's user list
        updates["thread_reactions/${threadId.value}/messages/${messageId.value}/reactions/${reactionType.getUnicode()}/users/${user.userId.value}"] = 
            null
        
        return updates
    }
}

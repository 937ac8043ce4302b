package com.elmemex.chat

import com.google.firebase.database.FirebaseDatabase
import unnamed.ChatConfig
import server.StubServer
import server.seedChatStore
import unnamed.ChatRepository

/**
 * Drops the chat signed in by an earlier test and puts the store back to the seed: the repository
 * and the store live on in the process.
 */
fun signedOutOfChat() {
    ChatRepository.logout()
    seedChatStore(StubServer.data!!)
}

/** What the chat's realtime store holds at [path] (below the chat's root) now. */
fun stored(path: String): Any? = FirebaseDatabase.getInstance().readNow(ChatConfig.getDatabaseUrl() + path)

/** The messages of thread [threadId] in the store, oldest first. */
@Suppress("UNCHECKED_CAST")
fun storedMessages(threadId: String): List<Map<String, Any?>> =
    ((stored("threads/$threadId/messages") as? Map<String, Any?>)?.values.orEmpty().map { it as Map<String, Any?> })
        .sortedBy { (it["date"] as Number).toLong() }

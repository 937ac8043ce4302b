// Stands in for the app's company server (see StubServer.kt): the chat API (ChatService). The
// chat's threads, members and messages live in the chat's realtime database (the Firebase
// stand-in in stubs/): as the real server does, these endpoints change threads there, and the
// first chat request of a started server writes the seed's "chat" tree there. A user's chat user
// id is their user id.
package server

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import unnamed.ChatAuthor
import unnamed.ChatConfig
import unnamed.ChatMessageType
import unnamed.ChatType
import unnamed.ChatUserId
import java.util.Base64

/** The server data whose chat tree was written to the store last. */
private var seeded: JsonObject? = null

/** The chat database's root, holding [data]'s chat tree from the first chat request on. */
private fun chatStore(data: JsonObject): DatabaseReference {
    if (seeded !== data) seedChatStore(data)
    return FirebaseDatabase.getInstance().getReferenceFromUrl(ChatConfig.getDatabaseUrl())
}

/** Writes [data]'s chat tree to the chat database in place of what it holds (tests start from it). */
fun seedChatStore(data: JsonObject) {
    seeded = data
    FirebaseDatabase.getInstance().getReferenceFromUrl(ChatConfig.getDatabaseUrl()).setValue(plain(data.getAsJsonObject("chat") ?: JsonObject()))
}

/** The value stored at [path] below the chat's root, now. */
private fun stored(path: String): Any? = FirebaseDatabase.getInstance().readNow(ChatConfig.getDatabaseUrl() + path)

private fun keys(path: String): Set<String> = (stored(path) as? Map<*, *>)?.keys?.map { it.toString() }?.toSet() ?: emptySet()

/** JSON as the values the database keeps (maps, lists, numbers, text, flags). */
private fun plain(element: JsonElement?): Any? = when {
    element == null || element.isJsonNull -> null
    element.isJsonObject -> element.asJsonObject.entrySet().associate { (key, value) -> key to plain(value) }
    element.isJsonArray -> element.asJsonArray.map { plain(it) }
    element.asJsonPrimitive.isNumber -> element.asNumber.let { if (it.toDouble() % 1.0 == 0.0) it.toLong() else it.toDouble() }
    element.asJsonPrimitive.isBoolean -> element.asBoolean
    else -> element.asString
}

private fun JsonObject.chatId(): String = user()["id"].asString

/** [account] as messages name a user (author, target, initiator). */
private fun authorMap(account: JsonObject) =
    ChatAuthor.createMap(ChatUserId(account.chatId()), account.user()["id"].asInt, account.fullName(), absoluteUrl(account.user()["photo_url"].text()))

/** Writes [account]'s meta (user id, name, photo) where the app reads it. */
private fun writeMeta(root: DatabaseReference, account: JsonObject) {
    root.child("users/${account.chatId()}/meta").setValue(mapOf(
        "user_id" to account.user()["id"].asInt,
        "name" to account.fullName(),
        "photoURL" to absoluteUrl(account.user()["photo_url"].text()),
        "is_archived" to false
    ))
}

/** A colleague of [account] by user id; others are not found. */
private fun colleagueOf(data: JsonObject, account: JsonObject, userId: String): JsonObject =
    colleagues(data, account).firstOrNull { it.chatId() == userId } ?: throw HttpError(404, "No colleague $userId")

/** The thread id of a path like chat/threads/7001/participants, when [account] is in it. */
private fun memberThread(account: JsonObject, request: Request): String {
    val threadId = request.path.removePrefix("chat/threads/").substringBefore('/')
    if (account.chatId() !in keys("threads/$threadId/users")) throw HttpError(404, "No thread $threadId")
    return threadId
}

/** Puts [members] into [threadId] (both sides of the membership), each with their meta. */
private fun addMembers(root: DatabaseReference, threadId: String, members: List<JsonObject>) {
    root.updateChildren(members.flatMap { member ->
        listOf("threads/$threadId/users/${member.chatId()}" to true, "users/${member.chatId()}/threads/$threadId" to true)
    }.toMap())
    members.forEach { writeMeta(root, it) }
}

/** Adds the system message that [target] joined or left, by [initiator]. */
private fun systemMessage(root: DatabaseReference, threadId: String, type: ChatMessageType, target: JsonObject, initiator: JsonObject) {
    root.child("threads/$threadId/messages").push().setValue(mapOf(
        "date" to ServerValue.TIMESTAMP,
        "message-type" to type.value,
        "target" to authorMap(target),
        "initiator" to authorMap(initiator)
    ))
}

/** A new thread of [type] (named [name]) of [account] and [others]; its id. */
private fun newThread(root: DatabaseReference, type: ChatType, name: String?, account: JsonObject, others: List<JsonObject>): String {
    val threadId = ((keys("threads").mapNotNull { it.toIntOrNull() }.maxOrNull() ?: 7000) + 1).toString()
    root.child("threads/$threadId/details").setValue(listOfNotNull("is_archived" to false, "type_v4" to type.value, name?.let { "name" to it }).toMap())
    addMembers(root, threadId, listOf(account) + others)
    return threadId
}

private fun thread(threadId: String) = JsonObject().apply { addProperty("thread_id", threadId) }

/**
 * A token that signs [account] in to the chat database (a JSON web token whose uid claim is their
 * chat user id); their meta is written (or brought up to date) first.
 */
fun chatToken(data: JsonObject, account: JsonObject): JsonObject {
    writeMeta(chatStore(data), account)
    val encoder = Base64.getUrlEncoder().withoutPadding()
    fun part(json: String) = encoder.encodeToString(json.toByteArray())
    val token = "${part("""{"alg":"none","typ":"JWT"}""")}.${part("""{"uid":"${account.chatId()}"}""")}.stand-in"
    return JsonObject().apply { addProperty("token", token) }
}

/** The direct thread of [account] and the colleague peer_id, made when they have none. */
fun openDirectThread(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val root = chatStore(data)
    val peer = colleagueOf(data, account, request.form["peer_id"] ?: throw HttpError(400, "Missing peer_id"))
    val existing = keys("users/${account.chatId()}/threads").firstOrNull { threadId ->
        ((stored("threads/$threadId/details") as? Map<*, *>)?.get("type_v4") as? Number)?.toLong() == ChatType.DIRECT.value &&
            peer.chatId() in keys("threads/$threadId/users")
    }
    return thread(existing ?: newThread(root, ChatType.DIRECT, null, account, listOf(peer)))
}

/** A group thread named name of [account] and the colleagues participant_ids[], each shown joining. */
fun createGroupThread(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val root = chatStore(data)
    val name = request.form["name"]?.trim()?.takeIf { it.isNotEmpty() } ?: throw HttpError(422, "Enter a name for the chat")
    val others = formValues(request, "participant_ids[]").distinct().map { colleagueOf(data, account, it) }
    if (others.isEmpty()) throw HttpError(422, "Pick the people to chat with")
    val threadId = newThread(root, ChatType.CUSTOM_GROUP, name, account, others)
    others.forEach { systemMessage(root, threadId, ChatMessageType.USER_JOINED, it, account) }
    return thread(threadId)
}

/** A page of the thread's participants (the user among them), by name. */
fun threadParticipants(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    chatStore(data)
    val members = keys("threads/${memberThread(account, request)}/users")
    val rows = (colleagues(data, account) + account).filter { it.chatId() in members }
        .sortedBy { it.fullName().lowercase() }.map { contactJson(it) }
    return paged("participants", rows, pageOf(request))
}

/** Adds the colleagues participant_ids[] to the thread, each shown joining. */
fun addThreadParticipants(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val root = chatStore(data)
    val threadId = memberThread(account, request)
    val members = keys("threads/$threadId/users")
    val added = formValues(request, "participant_ids[]").distinct().filter { it !in members }.map { colleagueOf(data, account, it) }
    addMembers(root, threadId, added)
    added.forEach { systemMessage(root, threadId, ChatMessageType.USER_JOINED, it, account) }
    return JsonObject()
}

/** [account]'s colleagues not in the thread whose name contains search_term (any case). */
fun addableContacts(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    chatStore(data)
    val members = keys("threads/${memberThread(account, request)}/users")
    val term = request.query["search_term"].orEmpty().trim()
    return JsonObject().apply {
        add("contacts", JsonArray().apply {
            colleagues(data, account).filter { it.chatId() !in members && it.fullName().contains(term, ignoreCase = true) }
                .forEach { add(contactJson(it)) }
        })
    }
}

fun renameThread(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val root = chatStore(data)
    val threadId = memberThread(account, request)
    val name = request.form["name"]?.trim()?.takeIf { it.isNotEmpty() } ?: throw HttpError(422, "Enter a name for the chat")
    root.child("threads/$threadId/details/name").setValue(name)
    return JsonObject()
}

/** Takes [account] out of the thread, shown leaving. */
fun leaveThread(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val root = chatStore(data)
    val threadId = memberThread(account, request)
    root.updateChildren(mapOf("threads/$threadId/users/${account.chatId()}" to null, "users/${account.chatId()}/threads/$threadId" to null))
    systemMessage(root, threadId, ChatMessageType.USER_LEFT, account, account)
    return JsonObject()
}

/** Keeps a report of a message of a thread that [account] is in, under chat_reports. */
fun reportChatMessage(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    chatStore(data)
    val form = request.form
    val threadId = form["thread_id"] ?: throw HttpError(400, "Missing thread_id")
    if (account.chatId() !in keys("threads/$threadId/users")) throw HttpError(404, "No thread $threadId")
    if (form["details"].isNullOrBlank()) throw HttpError(422, "Tell us what is wrong with the message")
    val reports = data.getAsJsonArray("chat_reports") ?: JsonArray().also { data.add("chat_reports", it) }
    reports.add(JsonObject().apply {
        addProperty("reporter_id", account.chatId())
        listOf("thread_id", "message_id", "author_user_id", "image_url", "text", "message_date", "details")
            .forEach { addProperty(it, form[it]) }
    })
    return JsonObject()
}

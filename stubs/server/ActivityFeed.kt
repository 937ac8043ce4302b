// Stands in for the app's company server (see StubServer.kt): the activity feed (each user's feed
// items, cleared one by one or in bulk, marked read) and broadcast messages (the groups a user may
// send to, sending to some or all of them, unsending), which reach the feeds of the groups' members.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant

private fun feed(data: JsonObject): JsonArray = data.getAsJsonArray("activity_feed")

private fun broadcasts(data: JsonObject): JsonArray = data.getAsJsonArray("broadcast_messages")

/**
 * [page] of the user's feed (ActivityFeedResponse), newest first. An app older than the platform's
 * activity_feed_minimum_app_version can't read the feed: it gets 426 (upgrade required).
 */
fun activityFeed(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val minimum = data.getAsJsonObject("platform")["activity_feed_minimum_app_version"]?.asString ?: "0"
    if (Api.compareVersions(request.query["app_version"].orEmpty(), minimum) < 0) throw HttpError(426, "Update the app to see your activity")
    val items = feed(data).map { it.asJsonObject }.filter { it["user_id"].asString == account.userId() }
        .map { item -> item.deepCopy().apply { remove("user_id"); remove("read"); addProperty("timestamp", time(item["timestamp"].asString)) } }
        .sortedByDescending { Instant.parse(it["timestamp"].asString) }
    return paged("activities", items, pageOf(request))
}

/** The user's feed item [id]; another user's is not found. */
private fun feedItem(data: JsonObject, account: JsonObject, id: String): JsonObject =
    feed(data).map { it.asJsonObject }.firstOrNull { it["id"].asString == id && it["user_id"].asString == account.userId() }
        ?: throw HttpError(404, "No activity $id")

/** Clears the user's feed item at the end of [path] (activity_feed/{id}). */
fun clearActivity(data: JsonObject, account: JsonObject, path: String): JsonObject {
    feed(data).remove(feedItem(data, account, path.substringAfterLast('/')))
    return JsonObject()
}

/** Clears the user's feed items activity_ids[] at once; all must be theirs. */
fun clearActivities(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val items = formValues(request, "activity_ids[]").ifEmpty { throw HttpError(400, "Missing activity_ids[]") }
        .map { feedItem(data, account, it) }
    items.forEach { feed(data).remove(it) }
    return JsonObject()
}

/** Marks the user's feed item of activity_feed/{id}/read read. */
fun markActivityRead(data: JsonObject, account: JsonObject, path: String): JsonObject {
    feedItem(data, account, path.removeSuffix("/read").substringAfterLast('/')).addProperty("read", true)
    return JsonObject()
}

/** Whether the user may send broadcast messages (their permissions' can_send_broadcast_messages). */
private fun maySend(account: JsonObject) =
    account.getAsJsonObject("status")?.getAsJsonObject("permissions")?.get("can_send_broadcast_messages")?.asBoolean == true

/** The groups of the company that the user may send broadcast messages to (their broadcast_group_ids), in the company's order. */
private fun broadcastGroups(data: JsonObject, account: JsonObject): List<JsonObject> {
    if (!maySend(account)) return emptyList()
    val ids = account.getAsJsonArray("broadcast_group_ids")?.map { it.asString }.orEmpty()
    return data.getAsJsonObject("company_groups").getAsJsonArray(account["company_code"].asString)
        ?.map { it.asJsonObject }.orEmpty().filter { it["id"].asString in ids }
}

/** [page] of the groups the user may send to whose name has the search text (BroadcastMessageGroupsResponse). */
fun broadcastGroupsPage(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val search = request.query["search"].orEmpty().trim()
    val groups = broadcastGroups(data, account).filter { it["name"].asString.contains(search, ignoreCase = true) }
        .map { group -> JsonObject().apply { addProperty("id", group["id"].asLong); addProperty("name", group["name"].asString) } }
    return paged("groups", groups, pageOf(request))
}

/**
 * Sends the message of the form to the groups of group_ids[] ([all]: to every group the user may
 * send to): it goes into the feed of each member vetted in one of them, and the sender's own, where
 * they may unsend it. Answers the message as its sender sees it (BroadcastMessage).
 */
fun sendBroadcast(data: JsonObject, account: JsonObject, request: Request, all: Boolean): JsonObject {
    if (!maySend(account)) throw HttpError(403, "You may not send broadcast messages")
    val message = request.form["message"]?.takeIf { it.isNotBlank() } ?: throw HttpError(422, "The message is empty")
    val allowed = broadcastGroups(data, account).map { it["id"].asString }
    val groupIds = if (all) allowed else formValues(request, "group_ids[]").distinct().ifEmpty { throw HttpError(422, "No group chosen") }
    groupIds.firstOrNull { it !in allowed }?.let { throw HttpError(403, "You may not send to group $it") }

    val id = (broadcasts(data).maxOfOrNull { it.asJsonObject["id"].asLong } ?: 800) + 1
    val sentAt = Instant.now().toString()
    val broadcast = JsonObject().apply {
        addProperty("id", id)
        addProperty("sender_id", account.userId())
        addProperty("title", account.fullName())
        addProperty("message", message)
        addProperty("sent_at", sentAt)
        add("group_ids", JsonArray().apply { groupIds.forEach(::add) })
    }
    broadcasts(data).add(broadcast)
    val recipients = accounts(data).filter { other ->
        other["company_code"].asString == account["company_code"].asString &&
            (other.userId() == account.userId() || other.user().getAsJsonObject("groups").getAsJsonArray("vetted").any { it.asJsonObject["id"].asString in groupIds })
    }
    recipients.forEach { recipient -> feed(data).add(broadcastItem(data, broadcast, recipient)) }
    return broadcastJson(broadcast, canUnsend = true)
}

/** A feed item of [recipient] for [broadcast]: the sender may unsend it from there. */
private fun broadcastItem(data: JsonObject, broadcast: JsonObject, recipient: JsonObject) = JsonObject().apply {
    addProperty("id", (feed(data).maxOfOrNull { it.asJsonObject["id"].asLong } ?: 700) + 1)
    addProperty("user_id", recipient.userId())
    addProperty("type", "broadcast_message")
    addProperty("title", broadcast["title"].asString)
    addProperty("message", broadcast["message"].asString)
    addProperty("timestamp", broadcast["sent_at"].asString)
    add("data", JsonObject().apply {
        addProperty("broadcast_message_id", broadcast["id"].asLong)
        addProperty("can_delete", broadcast["sender_id"].asString == recipient.userId())
    })
}

private fun broadcastJson(broadcast: JsonObject, canUnsend: Boolean) = JsonObject().apply {
    listOf("id", "title", "message", "sent_at").forEach { add(it, broadcast[it]) }
    addProperty("can_unsend", canUnsend)
}

/** Unsends the user's broadcast message of broadcast_messages/{id}: it leaves every feed. Only its sender may. */
fun unsendBroadcast(data: JsonObject, account: JsonObject, path: String): JsonObject {
    val id = path.substringAfterLast('/')
    val broadcast = broadcasts(data).map { it.asJsonObject }.firstOrNull { it["id"].asString == id }
        ?: throw HttpError(404, "No broadcast message $id")
    if (broadcast["sender_id"].asString != account.userId()) throw HttpError(403, "Only its sender may unsend a broadcast message")
    broadcasts(data).remove(broadcast)
    feed(data).map { it.asJsonObject }
        .filter { it["type"].asString == "broadcast_message" && it.getAsJsonObject("data")?.get("broadcast_message_id")?.asString == id }
        .forEach { feed(data).remove(it) }
    return JsonObject()
}

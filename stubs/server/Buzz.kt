// Stands in for the app's company server (see StubServer.kt): buzz (the server's tidbit lists),
// kept in the seed's `buzz_topics` and `buzz`: the topics of the user's company, a topic's buzz a
// page at a time, search, and one buzz by its id.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** The least number of characters that a search term needs (a shorter one is answered 422). */
const val BUZZ_SEARCH_MIN_LENGTH = 3

private fun topics(data: JsonObject, account: JsonObject) =
    data.getAsJsonArray("buzz_topics").map { it.asJsonObject }.filter { it["company_code"].asString == account["company_code"].asString }

/** The buzz of [account]'s company, featured first, then the newest first. */
private fun companyBuzz(data: JsonObject, account: JsonObject): List<JsonObject> {
    val topicIds = topics(data, account).map { it["id"].asInt }.toSet()
    return data.getAsJsonArray("buzz").map { it.asJsonObject }.filter { it["topic_id"].asInt in topicIds }
        .sortedWith(compareByDescending<JsonObject> { it["featured"]?.asBoolean == true }.thenByDescending { it["start_date"].asString })
}

/** A buzz as the app reads it (BuzzModel): its file and preview with the stand-in's own addresses made absolute. */
private fun buzzJson(buzz: JsonObject) = buzz.deepCopy().apply {
    listOf("file", "preview").forEach { name ->
        (get(name) as? JsonObject)?.addProperty("link", absoluteUrl(getAsJsonObject(name)["link"].asString))
    }
    remove("featured")
}

private fun buzzList(rows: List<JsonObject>): JsonArray = JsonArray().apply { rows.forEach { add(buzzJson(it)) } }

/** The topics of [account]'s company (BuzzTopicList). */
fun buzzTopics(data: JsonObject, account: JsonObject) = JsonObject().apply {
    add("topics", JsonArray().apply {
        topics(data, account).forEach { topic -> add(JsonObject().apply { addProperty("topic_id", topic["id"].asInt); add("title", topic["title"]) }) }
    })
}

/** A page of the buzz of topic_id, or of all the company's topics without it (PageResponse). */
fun buzzPage(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val topicId = request.query["topic_id"]?.let { it.toIntOrNull() ?: throw HttpError(400, "Not a topic: $it") }
    if (topicId != null && topics(data, account).none { it["id"].asInt == topicId }) throw HttpError(404, "No topic $topicId")
    val rows: List<JsonElement> = companyBuzz(data, account).filter { topicId == null || it["topic_id"].asInt == topicId }.map { buzzJson(it) }
    return paged("tidbit_lists", rows, pageOf(request))
}

/** The company's buzz whose title or texts contain search_term, in any case (BuzzSearchResponse). */
fun searchBuzz(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val term = request.query["search_term"].orEmpty().trim()
    if (term.length < BUZZ_SEARCH_MIN_LENGTH) throw HttpError(422, "Enter at least $BUZZ_SEARCH_MIN_LENGTH characters to search")
    val found = companyBuzz(data, account).filter { buzz ->
        buzz["title"].asString.contains(term, ignoreCase = true) ||
            buzz.getAsJsonArray("contents").any { it.asJsonObject["text"].text().orEmpty().contains(term, ignoreCase = true) }
    }
    return JsonObject().apply { add("tidbit_lists", buzzList(found)) }
}

/** Buzz [id] of [account]'s company (BuzzModel). */
fun buzz(data: JsonObject, account: JsonObject, id: String): JsonObject =
    buzzJson(companyBuzz(data, account).firstOrNull { it["id"].asString == id } ?: throw HttpError(404, "No buzz $id"))

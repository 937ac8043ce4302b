// Stands in for the app's company server (see StubServer.kt): spark sessions, the sparks posted in
// them and the comments on sparks (seed `spark_sessions` and `sparks`), likes, the users a spark
// can mention, and the points that posting, commenting and liking earn.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.Instant

private fun sessionsOf(data: JsonObject, viewer: JsonObject) = data.getAsJsonArray("spark_sessions").map { it.asJsonObject }
    .filter { it["company_code"].asString == viewer["company_code"].asString }

private fun sparks(data: JsonObject): JsonArray = data.getAsJsonArray("sparks")

private fun idIn(path: String, after: String) = path.substringAfter("$after/").substringBefore('/').toLong()

private fun session(data: JsonObject, viewer: JsonObject, id: Long) =
    sessionsOf(data, viewer).firstOrNull { it["id"].asLong == id } ?: throw HttpError(404, "No spark session $id")

private fun spark(data: JsonObject, id: Long) =
    sparks(data).map { it.asJsonObject }.firstOrNull { it["id"].asLong == id } ?: throw HttpError(404, "No spark $id")

private fun JsonObject.ids(name: String): MutableList<String> =
    (getAsJsonArray(name) ?: JsonArray().also { add(name, it) }).map { it.asString }.toMutableList()

private fun JsonObject.setIds(name: String, ids: Collection<String>) = add(name, JsonArray().apply { ids.forEach { add(it) } })

private fun commentsOn(data: JsonObject, sparkId: Long) =
    sparks(data).map { it.asJsonObject }.filter { it["parent_id"].text()?.toLong() == sparkId }

private fun account(data: JsonObject, userId: String) = accounts(data).first { it.userId() == userId }

/** The points each action earns in [session] (its `points`: post, comment, like). */
private fun pointsFor(session: JsonObject, kind: String) = session.getAsJsonObject("points")[kind].asInt

/** A user as a spark's author (User2): id, names and photo. */
private fun authorJson(account: JsonObject) = JsonObject().apply {
    val user = account.user()
    listOf("id", "first_name", "last_name").forEach { add(it, user[it]) }
    addProperty("photo_url", absoluteUrl(user["photo_url"].text()))
}

/** A spark as [viewer] reads it (Spark): liked, commented on and read by them or not. */
private fun sparkJson(data: JsonObject, viewer: JsonObject, spark: JsonObject) = JsonObject().apply {
    val comments = commentsOn(data, spark["id"].asLong)
    addProperty("id", spark["id"].asLong)
    add("parent_id", spark["parent_id"])
    addProperty("show_badge", viewer.userId() !in spark.ids("read_by") && spark["user_id"].asString != viewer.userId())
    addProperty("is_sticky", spark["is_sticky"]?.asBoolean ?: false)
    add("user", authorJson(account(data, spark["user_id"].asString)))
    add("created_at", spark["created_at"])
    add("content", spark["content"])
    add("content_original", spark["content_original"])
    add("banner", spark["media_url"].text()?.let { url ->
        JsonObject().apply { addProperty("type", "image"); addProperty("link", absoluteUrl(url)) }
    })
    addProperty("has_liked", viewer.userId() in spark.ids("liked_by"))
    addProperty("has_commented", comments.any { it["user_id"].asString == viewer.userId() })
    addProperty("likes", spark.ids("liked_by").size)
    addProperty("comments", comments.size)
    add("user_mentions", userMentions(data, spark))
}

/** The users [spark] mentions (UserMention), as its text's "@{id}" tags name them. */
fun userMentions(data: JsonObject, spark: JsonObject) = JsonArray().apply {
    val users = accounts(data)
    spark.ids("user_mentions").forEach { id ->
        users.firstOrNull { it.userId() == id }?.let { mentioned ->
            add(JsonObject().apply {
                addProperty("user_id", id.toInt())
                addProperty("user_name", "${mentioned.user()["first_name"].asString} ${mentioned.user()["last_name"].asString}")
            })
        }
    }
}

/** The points [viewer] earned in [session]: each way of earning them, counted from the sparks. */
private fun pointsSummary(data: JsonObject, viewer: JsonObject, session: JsonObject): List<Triple<String, Int, Int>> {
    val inSession = sparks(data).map { it.asJsonObject }.filter { it["spark_session_id"].asLong == session["id"].asLong }
    val own = inSession.filter { it["user_id"].asString == viewer.userId() }
    return listOf(
        Triple("post", own.count { it["parent_id"].text() == null }, pointsFor(session, "post")),
        Triple("comment", own.count { it["parent_id"].text() != null }, pointsFor(session, "comment")),
        Triple("likes_given", inSession.count { viewer.userId() in it.ids("liked_by") }, pointsFor(session, "like")),
        Triple("likes_received", own.sumOf { it.ids("liked_by").size }, pointsFor(session, "like"))
    ).map { (kind, count, each) -> Triple(kind, count, count * each) }
}

/** A session as [viewer] reads it (SparkSessionData). */
private fun sessionJson(data: JsonObject, viewer: JsonObject, session: JsonObject) = JsonObject().apply {
    val summary = pointsSummary(data, viewer, session)
    listOf("id", "title", "description", "start_date", "end_date", "photo_sharing_enabled", "max_points").forEach { add(it, session[it]) }
    addProperty("is_unread", sparks(data).map { it.asJsonObject }.any {
        it["spark_session_id"].asLong == session["id"].asLong && it["parent_id"].text() == null &&
            it["user_id"].asString != viewer.userId() && viewer.userId() !in it.ids("read_by")
    })
    addProperty("points", minOf(summary.sumOf { it.third }, session["max_points"].asInt))
    add("points_summary", JsonArray().apply {
        summary.forEach { (kind, count, points) ->
            add(JsonObject().apply { addProperty("kind", kind); addProperty("count", count); addProperty("points", points) })
        }
    })
}

/** The spark sessions of [viewer]'s company, newest first (SparkSessionsResponse). */
fun sparkSessions(data: JsonObject, viewer: JsonObject) = JsonObject().apply {
    add("spark_sessions", JsonArray().apply {
        sessionsOf(data, viewer).sortedByDescending { it["start_date"].asString }.forEach { add(sessionJson(data, viewer, it)) }
    })
}

fun sparkSession(data: JsonObject, viewer: JsonObject, path: String) = sessionJson(data, viewer, session(data, viewer, idIn(path, "spark_sessions")))

/**
 * A page (page, per_page) of the sparks of a session in the order `sort`: unread (unread first),
 * recent, popular (most likes), comments (most comments), mine (the viewer's), team (by users who
 * share a group with the viewer); pinned sparks first. author_id keeps one author's.
 */
fun sessionSparks(data: JsonObject, viewer: JsonObject, request: Request) = JsonObject().apply {
    val session = session(data, viewer, idIn(request.path, "spark_sessions"))
    val groups = { account: JsonObject -> account.user().getAsJsonObject("groups").getAsJsonArray("vetted").map { it.asJsonObject["id"].asString }.toSet() }
    var rows = sparks(data).map { it.asJsonObject }
        .filter { it["spark_session_id"].asLong == session["id"].asLong && it["parent_id"].text() == null }
        .sortedByDescending { it["created_at"].asString }
    request.query["author_id"]?.let { author -> rows = rows.filter { it["user_id"].asString == author } }
    rows = when (request.query["sort"]) {
        "unread" -> rows.sortedBy { viewer.userId() in it.ids("read_by") || it["user_id"].asString == viewer.userId() }
        "popular" -> rows.sortedByDescending { it.ids("liked_by").size }
        "comments" -> rows.sortedByDescending { commentsOn(data, it["id"].asLong).size }
        "mine" -> rows.filter { it["user_id"].asString == viewer.userId() }
        "team" -> rows.filter { it["user_id"].asString != viewer.userId() && groups(account(data, it["user_id"].asString)).any { g -> g in groups(viewer) } }
        else -> rows
    }.sortedByDescending { it["is_sticky"]?.asBoolean ?: false }
    add("sparks", page(rows, request).map { sparkJson(data, viewer, it) }.toJsonArray())
}

private fun page(rows: List<JsonObject>, request: Request): List<JsonObject> {
    val size = request.query["per_page"]?.toInt() ?: 25
    val page = request.query["page"]?.toInt() ?: 1
    return rows.drop((page - 1) * size).take(size)
}

private fun List<JsonElement>.toJsonArray() = JsonArray().also { array -> forEach { array.add(it) } }

/** The points awarded to [account] for a spark action, kept with their other awards. */
private fun award(account: JsonObject, points: Int) {
    val awards = account.getAsJsonArray("point_awards") ?: JsonArray().also { account.add("point_awards", it) }
    awards.add(JsonObject().apply {
        addProperty("source", "spark"); addProperty("points", points); addProperty("campaign", true); addProperty("pending", false)
    })
}

/** The score action of [kind] on [spark] (ScoreAction without the user's points, which the caller adds). */
private fun scoreAction(data: JsonObject, kind: String, points: Int, spark: JsonObject) = JsonObject().apply {
    addProperty("kind", kind)
    addProperty("points", points)
    addProperty("likes", spark.ids("liked_by").size)
    addProperty("comments", commentsOn(data, spark["id"].asLong).size)
}

/** [answer] with the user's spark points (SparkPointsStatus) put into its score_action. */
fun withPoints(answer: JsonObject, points: JsonObject): JsonObject = answer.apply {
    val action = (getAsJsonObject("spark") ?: this).getAsJsonObject("score_action")
    points.entrySet().forEach { (name, value) -> action.add(name, value) }
}

/**
 * Stores a spark (or, with [parentId], a comment) by [account] from the form: content, an uploaded
 * image (media_upload_id of POST media_uploads) and the users it mentions (user_mention_ids[]).
 */
private fun post(data: JsonObject, account: JsonObject, request: Request, sessionId: Long, parentId: Long?): JsonObject {
    val session = session(data, account, sessionId)
    val form = request.form
    val content = form["content"]?.takeIf { it.isNotBlank() }
    val mediaUrl = form["media_upload_id"]?.let { id ->
        data.getAsJsonArray("media_uploads").map { it.asJsonObject }.firstOrNull { it["id"].asString == id }?.get("url")?.asString
            ?: throw HttpError(422, "No media upload $id")
    }
    if (content == null && mediaUrl == null) throw HttpError(422, "A spark needs text or an image")
    val mentions = Regex("(?:^|&)user_mention_ids(?:%5B%5D|\\[\\])=(\\d+)").findAll(request.body).map { it.groupValues[1] }.toList()
    val stored = JsonObject().apply {
        addProperty("id", (sparks(data).maxOfOrNull { it.asJsonObject["id"].asLong } ?: 0) + 1)
        addProperty("spark_session_id", sessionId)
        addProperty("parent_id", parentId)
        addProperty("user_id", account.userId())
        addProperty("content", content)
        addProperty("media_url", mediaUrl)
        addProperty("created_at", Instant.now().toString())
        setIds("liked_by", emptyList()); setIds("read_by", listOf(account.userId())); setIds("user_mentions", mentions)
    }
    sparks(data).add(stored)
    val kind = if (parentId == null) "post" else "comment"
    award(account, pointsFor(session, kind))
    return JsonObject().apply {
        add("spark", sparkJson(data, account, stored).apply {
            add("score_action", scoreAction(data, kind, pointsFor(session, kind), parentId?.let { spark(data, it) } ?: stored))
        })
    }
}

fun postSpark(data: JsonObject, account: JsonObject, request: Request) =
    post(data, account, request, idIn(request.path, "spark_sessions"), null)

fun postComment(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val parent = spark(data, idIn(request.path, "sparks"))
    return post(data, account, request, parent["spark_session_id"].asLong, parent["id"].asLong)
}

/** A spark, now read by [viewer]. */
fun sparkById(data: JsonObject, viewer: JsonObject, path: String) = JsonObject().apply {
    val spark = spark(data, idIn(path, "sparks"))
    spark.setIds("read_by", (spark.ids("read_by") + viewer.userId()).distinct())
    add("spark", sparkJson(data, viewer, spark))
}

/** Deletes [account]'s spark with its comments; another's can't be deleted. */
fun deleteSpark(data: JsonObject, account: JsonObject, path: String): JsonObject {
    val spark = spark(data, idIn(path, "sparks"))
    if (spark["user_id"].asString != account.userId()) throw HttpError(403, "Only its author can delete a spark")
    val gone = commentsOn(data, spark["id"].asLong) + spark
    sparks(data).removeAll { it in gone }
    return JsonObject()
}

/** Likes a spark for [account] (UserSpark with the points it earned, once a spark). */
fun likeSpark(data: JsonObject, account: JsonObject, path: String) = JsonObject().apply {
    val spark = spark(data, idIn(path, "sparks"))
    val likedBefore = account.userId() in spark.ids("liked_by")
    spark.setIds("liked_by", (spark.ids("liked_by") + account.userId()).distinct())
    val points = if (likedBefore) 0 else pointsFor(session(data, account, spark["spark_session_id"].asLong), "like")
    if (points > 0) award(account, points)
    addProperty("has_read", account.userId() in spark.ids("read_by"))
    addProperty("has_liked", true)
    add("score_action", scoreAction(data, "like", points, spark))
}

fun unlikeSpark(data: JsonObject, account: JsonObject, path: String): JsonObject {
    val spark = spark(data, idIn(path, "sparks"))
    spark.setIds("liked_by", spark.ids("liked_by") - account.userId())
    return JsonObject()
}

/** The users who liked a spark (SparkLikesResponse). */
fun sparkLikes(data: JsonObject, path: String) = JsonObject().apply {
    val spark = spark(data, idIn(path, "sparks"))
    add("spark_likes", JsonObject().apply {
        add("user_likes", spark.ids("liked_by").map { id ->
            val user = account(data, id).user()
            JsonObject().apply {
                addProperty("user_id", id.toInt())
                add("first_name", user["first_name"]); add("last_name", user["last_name"])
                addProperty("profile_photo_url", absoluteUrl(user["photo_url"].text()))
            }
        }.toJsonArray())
    })
}

/** A page of the comments on a spark, oldest first. */
fun sparkComments(data: JsonObject, viewer: JsonObject, request: Request) = JsonObject().apply {
    val rows = commentsOn(data, idIn(request.path, "sparks")).sortedBy { it["created_at"].asString }
    add("sparks", page(rows, request).map { sparkJson(data, viewer, it) }.toJsonArray())
}

/** The colleagues a spark of session spark_session_id can mention whose names contain search_term (MentionUserListResponse). */
fun sparkMentions(data: JsonObject, viewer: JsonObject, request: Request) = JsonObject().apply {
    session(data, viewer, request.query["spark_session_id"]?.toLong() ?: throw HttpError(400, "Missing spark_session_id"))
    val term = request.query["search_term"].orEmpty().trim()
    add("users", colleagues(data, viewer).filter {
        "${it.user()["first_name"].asString} ${it.user()["last_name"].asString}".contains(term, ignoreCase = true)
    }.map { colleague ->
        val user = colleague.user()
        JsonObject().apply {
            addProperty("id", user["id"].asInt)
            add("first_name", user["first_name"]); add("last_name", user["last_name"])
            addProperty("profile_photo_url", absoluteUrl(user["photo_url"].text()))
            add("group_names", user.getAsJsonObject("groups").getAsJsonArray("vetted").map { it.asJsonObject["name"] }.toJsonArray())
        }
    }.toJsonArray())
}

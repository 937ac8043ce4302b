// Stands in for the app's company server (see StubServer.kt): the management hierarchy (the groups
// a manager leads, their members waiting for review, and the review that vets or rejects them),
// the groups' metrics and insights (seed `team_metrics`, `insights`; the cheers and top spark
// insights are worked out from `user_pins` and `sparks`) and the scoreboards (seed `scoreboards`).
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

private fun accountsOf(data: JsonObject, viewer: JsonObject) = accounts(data).filter { it["company_code"].asString == viewer["company_code"].asString }

private fun JsonObject.groupIds(kind: String): List<String> =
    user().getAsJsonObject("groups").getAsJsonArray(kind).map { it.asJsonObject["id"].asString }

private fun permitted(account: JsonObject, vararg names: String) =
    account.getAsJsonObject("status")?.getAsJsonObject("permissions")?.let { permissions -> names.any { permissions[it]?.asBoolean == true } } == true

/** The groups a manager leads, if they may do [permission] (vetting: update the team; metrics: view or manage it). */
private fun managedGroupIds(account: JsonObject, permission: String): List<String> {
    val allowed = when (permission) {
        "vetting" -> permitted(account, "can_update_team")
        "metrics" -> permitted(account, "can_view_team", "can_manage_team")
        else -> throw HttpError(404, "No permission $permission")
    }
    if (!allowed) throw HttpError(403, "You may not see the team's $permission")
    return account.getAsJsonArray("managed_group_ids")?.map { it.asString }.orEmpty()
}

/** The group [groupId] of [path] (the number after [after]), which [account] must lead for [permission]. */
private fun managedGroup(account: JsonObject, path: String, after: String, permission: String): String {
    val groupId = path.substringAfter("$after/").substringBefore('/')
    if (groupId !in managedGroupIds(account, permission)) throw HttpError(403, "You do not lead group $groupId")
    return groupId
}

/** Members waiting for review in the group: they picked it and are not vetted in it. */
private fun pendingMembers(data: JsonObject, viewer: JsonObject, groupId: String) =
    accountsOf(data, viewer).filter { groupId in it.groupIds("selected") && groupId !in it.groupIds("vetted") }

/** Members of the group: vetted in it. */
private fun activeMembers(data: JsonObject, viewer: JsonObject, groupId: String) =
    accountsOf(data, viewer).filter { groupId in it.groupIds("vetted") }

private fun companyGroup(data: JsonObject, viewer: JsonObject, groupId: String): JsonObject =
    data.getAsJsonObject("company_groups").getAsJsonArray(viewer["company_code"].asString)
        .map { it.asJsonObject }.first { it["id"].asString == groupId }

private fun limitOf(request: Request, default: Int) =
    request.query["limit"]?.toIntOrNull()?.takeIf { it >= 1 } ?: default

/**
 * A page of the groups that [account] leads (ManagerHierarchyItem): the company's name as the
 * title, each group with how many members are active and wait for review.
 */
fun hierarchyGroups(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val ids = managedGroupIds(account, request.path.substringAfterLast('/'))
    val page = pageOf(request)
    val limit = limitOf(request, 100)
    val company = company(data, account).getAsJsonObject("company")
    return JsonObject().apply {
        addProperty("title", company["name"].asString)
        addProperty("page", page)
        addProperty("per_page", limit)
        add("groups", JsonArray().apply {
            ids.drop((page - 1) * limit).take(limit).forEach { id ->
                add(JsonObject().apply {
                    addProperty("id", id.toLong())
                    addProperty("title", companyGroup(data, account, id)["name"].asString)
                    addProperty("active_count", activeMembers(data, account, id).size)
                    addProperty("review_count", pendingMembers(data, account, id).size)
                })
            }
        })
    }
}

/** A member as the review lists them (HierarchyUser): id, names, photo and their groups by kind. */
private fun hierarchyUserJson(data: JsonObject, account: JsonObject): JsonObject {
    val company = company(data, account).getAsJsonObject("company")
    val stepNames = company.getAsJsonArray("registration_groups").map { it.asJsonObject }.associate { it["id"].asString to it["name"].asString }
    return JsonObject().apply {
        addProperty("user_id", account.userId())
        addProperty("first_name", account.user()["first_name"].asString)
        addProperty("last_name", account.user()["last_name"].asString)
        addProperty("image_url", absoluteUrl(account.user()["photo_url"].text()))
        add("groups", JsonArray().apply {
            account.user().getAsJsonObject("groups").getAsJsonArray("selected").map { it.asJsonObject }.forEach { group ->
                add(JsonObject().apply {
                    addProperty("label", stepNames[group["reg_step_id"].asString])
                    addProperty("value", group["name"].asString)
                })
            }
        })
    }
}

/** A page of the members of a group that [account] leads who wait for review (UserPage). */
fun reviewMembers(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val groupId = managedGroup(account, request.path, "management_hierarchy/users", "vetting")
    val members = pendingMembers(data, account, groupId)
    val page = pageOf(request)
    val limit = limitOf(request, 20)
    return JsonObject().apply {
        addProperty("page", page)
        addProperty("per_page", limit)
        addProperty("count", members.size)
        add("users", JsonArray().apply { members.drop((page - 1) * limit).take(limit).forEach { add(hierarchyUserJson(data, it)) } })
    }
}

/**
 * A manager's review of a group's waiting members (JSON: vetted_user_ids, rejected_user_ids):
 * those approved are vetted in the group, and so pass the holding screen; those rejected no
 * longer have the group. Each must be waiting in the group.
 */
fun submitVetting(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val groupId = managedGroup(account, request.path, "management_hierarchy/users", "vetting")
    val review = runCatching { JsonParser.parseString(request.body).asJsonObject }.getOrNull() ?: throw HttpError(400, "Missing the review")
    fun ids(name: String) = review.getAsJsonArray(name)?.map { it.asString }.orEmpty()
    val waiting = pendingMembers(data, account, groupId).associateBy { it.userId() }
    val vetted = ids("vetted_user_ids").map { waiting[it] ?: throw HttpError(422, "User $it is not waiting for review in group $groupId") }
    val rejected = ids("rejected_user_ids").map { waiting[it] ?: throw HttpError(422, "User $it is not waiting for review in group $groupId") }
    if (vetted.intersect(rejected.toSet()).isNotEmpty()) throw HttpError(422, "A user cannot be both approved and rejected")
    vetted.forEach { member ->
        val groups = member.user().getAsJsonObject("groups")
        groups.getAsJsonArray("vetted").add(groups.getAsJsonArray("selected").first { it.asJsonObject["id"].asString == groupId }.deepCopy())
        member.user().addProperty("vetted_state", 1)
    }
    rejected.forEach { member ->
        val selected = member.user().getAsJsonObject("groups").getAsJsonArray("selected")
        selected.remove(selected.first { it.asJsonObject["id"].asString == groupId })
    }
    return JsonObject()
}

/** The metrics of a group that [account] leads (GroupMetrics). */
fun groupMetrics(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val groupId = managedGroup(account, request.path, "analytics/metrics", "metrics")
    return JsonObject().apply { add("metrics", data.getAsJsonObject("team_metrics")[groupId] ?: JsonArray()) }
}

private fun groupInsights(data: JsonObject, groupId: String) =
    data.getAsJsonArray("insights").map { it.asJsonObject }.filter { it["group_id"].asString == groupId }

/** The insights of a group that [account] leads (InsightsResponse), without their data. */
fun insights(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val groupId = managedGroup(account, request.path, "analytics/insights", "metrics")
    return JsonObject().apply {
        add("insights", JsonArray().apply {
            groupInsights(data, groupId).forEach { insight ->
                add(insight.deepCopy().apply { remove("group_id"); remove("data") })
            }
        })
    }
}

/**
 * An insight of a group that [account] leads (InsightDetail, path .../{group_id}/{kind}/{id}):
 * the stored data, or for the cheers kinds the cheers that the group's members sent or received
 * (without show_all only the five users and pins with the most) and for the top spark the spark
 * of a member with the most likes and comments.
 */
fun insightDetail(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val groupId = managedGroup(account, request.path, "analytics/insights", "metrics")
    val (kind, id) = request.path.substringAfter("analytics/insights/$groupId/").split('/')
    val insight = groupInsights(data, groupId).firstOrNull { it["id"].asString == id && it["kind"].asString == kind }
        ?: throw HttpError(404, "No insight $kind $id in group $groupId")
    val members = activeMembers(data, account, groupId)
    val showAll = request.query["show_all"] == "true"
    return JsonObject().apply {
        addProperty("id", insight["id"].asLong)
        addProperty("kind", kind)
        addProperty("title", insight["title"].asString)
        add("data", when (kind) {
            "analytics_insight_cheers_sent_count_per_group" -> cheersData(data, members, sent = true, showAll)
            "analytics_insight_cheers_received_count_per_group" -> cheersData(data, members, sent = false, showAll)
            "analytics_insight_top_spark" -> topSpark(data, members)
            else -> insight["data"]
        })
    }
}

/** The cheers that [members] sent (or received from a colleague): counted in all, by user and pin, most first. */
private fun cheersData(data: JsonObject, members: List<JsonObject>, sent: Boolean, showAll: Boolean): JsonObject {
    val pins = data.getAsJsonArray("pins").map { it.asJsonObject }.associateBy { it["id"].asInt }
    val memberIds = members.map { it.userId() }.toSet()
    val cheers = data.getAsJsonArray("user_pins").map { it.asJsonObject }.filter {
        val sender = it["sender_id"].text()
        sender != null && pins[it["pin_id"].asInt]?.get("kind")?.asString == "cheers" &&
            (if (sent) sender else it["receiver_id"].asString) in memberIds
    }
    fun <T> List<T>.top() = if (showAll) this else take(5)
    fun pinName(cheer: JsonObject) = pins.getValue(cheer["pin_id"].asInt)["name"].asString
    return JsonObject().apply {
        addProperty("count", cheers.size)
        add("users", JsonArray().apply {
            cheers.groupBy { if (sent) it["sender_id"].asString else it["receiver_id"].asString }
                .entries.sortedByDescending { it.value.size }.top().forEach { (userId, theirs) ->
                    val member = members.first { it.userId() == userId }
                    add(JsonObject().apply {
                        addProperty("user_id", userId.toLong())
                        addProperty("name", member.fullName())
                        addProperty("user_photo_url", absoluteUrl(member.user()["photo_url"].text()))
                        addProperty("count", theirs.size)
                        add("cheers", JsonArray().apply {
                            theirs.groupingBy(::pinName).eachCount().forEach { (name, count) ->
                                add(JsonObject().apply { addProperty("title", name); addProperty("count", count) })
                            }
                        })
                    })
                }
        })
        add("pins", JsonArray().apply {
            cheers.groupingBy(::pinName).eachCount().entries.sortedByDescending { it.value }.top().forEach { (name, count) ->
                add(JsonObject().apply { addProperty("name", name); addProperty("count", count) })
            }
        })
    }
}

/** The spark (not a comment) of one of [members] with the most likes and comments. */
private fun topSpark(data: JsonObject, members: List<JsonObject>): JsonObject {
    val sparks = data.getAsJsonArray("sparks").map { it.asJsonObject }
    fun engagement(spark: JsonObject) = (spark.getAsJsonArray("liked_by")?.size() ?: 0) +
        sparks.count { it["parent_id"].text() == spark["id"].asString }
    val spark = sparks.filter { it["parent_id"].text() == null && members.any { m -> m.userId() == it["user_id"].asString } }
        .maxByOrNull(::engagement) ?: throw HttpError(404, "The group has no sparks")
    val author = members.first { it.userId() == spark["user_id"].asString }
    val session = data.getAsJsonArray("spark_sessions").map { it.asJsonObject }.first { it["id"].asLong == spark["spark_session_id"].asLong }
    return JsonObject().apply {
        addProperty("spark_id", spark["id"].asLong)
        addProperty("spark_session_id", session["id"].asLong)
        addProperty("session_title", session["title"].asString)
        addProperty("photo_sharing_enabled", session["photo_sharing_enabled"].asBoolean)
        addProperty("author_name", author.fullName())
        addProperty("author_photo_url", absoluteUrl(author.user()["photo_url"].text()))
        addProperty("content", spark["content"].text())
        add("user_mentions", userMentions(data, spark))
        addProperty("media_url", absoluteUrl(spark["media_url"].text()))
        addProperty("created_at", spark["created_at"].asString)
    }
}

/**
 * A scoreboard of [account]'s company (Scoreboard, query id): its ten users with the highest
 * campaign scores, most first, and the user themselves (a score of 0 when they have none).
 */
fun scoreboard(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val id = request.query["id"] ?: throw HttpError(400, "Missing id")
    val board = data.getAsJsonArray("scoreboards").map { it.asJsonObject }
        .firstOrNull { it["id"].asString == id && it["company_code"].asString == account["company_code"].asString }
        ?: throw HttpError(404, "No scoreboard $id")
    val scores = board.getAsJsonObject("scores")
    fun userJson(member: JsonObject) = JsonObject().apply {
        addProperty("id", member.userId().toLong())
        addProperty("display_name", member.fullName())
        addProperty("profile_photo_url", absoluteUrl(member.user()["photo_url"].text()))
        addProperty("campaign_score", scores[member.userId()]?.asLong ?: 0)
    }
    return JsonObject().apply {
        add("current_user", userJson(account))
        add("users", JsonArray().apply {
            accountsOf(data, account).filter { scores.has(it.userId()) }
                .sortedByDescending { scores[it.userId()].asLong }.take(10).forEach { add(userJson(it)) }
        })
    }
}

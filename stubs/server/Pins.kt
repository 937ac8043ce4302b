// Stands in for the app's company server (see StubServer.kt): pins and cheers (the catalogue, cheers
// given, the pins users received and their privacy) and the signed-in user's colleagues (contacts).
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import unnamed.ServiceLocator
import java.net.URLDecoder
import java.time.Duration
import java.time.Instant

/** Rows in one page of the paged lists (received pins, contacts). */
const val PAGE_SIZE = 10

private val gson = Gson()

internal fun JsonObject.user(): JsonObject = getAsJsonObject("user")
internal fun JsonObject.userId(): String = user()["id"].asString
internal fun JsonObject.fullName(): String = "${user()["first_name"].asString} ${user()["last_name"].asString}"
internal fun JsonElement?.text(): String? = this?.takeUnless { it.isJsonNull }?.asString

internal fun accounts(data: JsonObject) = data.getAsJsonArray("users").map { it.asJsonObject }

/** The company entry (seed `companies[]`) of [account]'s company. */
internal fun company(data: JsonObject, account: JsonObject): JsonObject =
    data.getAsJsonArray("companies").map { it.asJsonObject }.first { it["code"].asString == account["company_code"].asString }

/**
 * A stored time as the app reads it. The seed may write one as an ISO duration before now ("-PT5M",
 * "-P3D"), so that lists have items of today and of earlier days whenever they are served.
 */
internal fun time(stored: String): String =
    if (stored.startsWith("-P")) Instant.now().minus(Duration.parse(stored.substring(1))).toString() else stored

/** The values of the form field [name] that the request repeats ("activity_ids[]=1&activity_ids[]=2"). */
internal fun formValues(request: Request, name: String): List<String> =
    request.body.split('&').filter { it.isNotEmpty() }
        .map { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        .filter { it.first == name }.map { it.second }

private fun catalogue(data: JsonObject) = data.getAsJsonArray("pins").map { it.asJsonObject }

private fun userPins(data: JsonObject): JsonArray = data.getAsJsonArray("user_pins")

/** A path or stored address of the stand-in's own as the absolute URL the app loads. */
internal fun absoluteUrl(path: String?): String? =
    path?.let { if (it.startsWith("http")) it else System.getProperty(ServiceLocator.BASE_URL_PROPERTY).orEmpty() + it }

/** A pin of the catalogue as the app reads it (Pin). */
internal fun pinJson(pin: JsonObject) = pin.deepCopy().apply {
    addProperty("icon_url", absoluteUrl(pin["icon_url"].text()))
    addProperty("placeholder_url", absoluteUrl(pin["placeholder_url"].text()))
}

/** A user as a contact (Contact): id, names and photo. */
internal fun contactJson(account: JsonObject) = JsonObject().apply {
    val user = account.user()
    addProperty("user_id", user["id"].asInt)
    addProperty("first_name", user["first_name"].text())
    addProperty("last_name", user["last_name"].text())
    addProperty("profile_photo_url", absoluteUrl(user["photo_url"].text()))
}

/** A received pin as the app reads it (UserPin): the pin, its sender (none for an achievement) and message. */
private fun userPinJson(data: JsonObject, userPin: JsonObject) = JsonObject().apply {
    val pin = catalogue(data).first { it["id"].asInt == userPin["pin_id"].asInt }
    val sender = userPin["sender_id"].text()?.let { id -> accounts(data).firstOrNull { it.userId() == id } }
    addProperty("id", userPin["id"].asInt)
    add("pin", pinJson(pin))
    addProperty("is_private", userPin["is_private"].asBoolean)
    addProperty("message", userPin["message"].text())
    add("sender", sender?.let { contactJson(it) })
    addProperty("created_at", userPin["created_at"].asString)
    addProperty("unread", userPin["unread"]?.asBoolean ?: false)
}

/** [page] (from 1) of [rows] under [name], with its pagination (PAGE_SIZE rows a page). */
internal fun paged(name: String, rows: List<JsonElement>, page: Int) = JsonObject().apply {
    val totalPages = maxOf(1, (rows.size + PAGE_SIZE - 1) / PAGE_SIZE)
    add(name, JsonArray().also { array -> rows.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach(array::add) })
    add("pagination", JsonObject().apply {
        addProperty("current_page", page)
        addProperty("total_pages", totalPages)
        addProperty("next_page", if (page < totalPages) page + 1 else null)
        addProperty("previous_page", if (page > 1) page - 1 else null)
    })
}

internal fun pageOf(request: Request): Int =
    (request.query["page"] ?: "1").toIntOrNull()?.takeIf { it >= 1 } ?: throw HttpError(400, "Not a page: ${request.query["page"]}")

/** The pins that can be given as cheers. */
fun cheersPins(data: JsonObject) = JsonObject().apply {
    add("pins", gson.toJsonTree(catalogue(data).filter { it["kind"].asString == "cheers" }.map { pinJson(it) }))
}

/**
 * Gives a cheer: the cheers pin pin_id from [account]'s user to the colleague receiver_user_id,
 * with the message when there is one; the receiver finds it, unread and public, among their pins.
 */
fun giveCheers(data: JsonObject, account: JsonObject, form: Map<String, String>): JsonObject {
    val receiverId = form["receiver_user_id"] ?: throw HttpError(422, "Choose who gets the cheers")
    if (colleagues(data, account).none { it.userId() == receiverId }) throw HttpError(422, "No colleague $receiverId")
    val pinId = form["pin_id"]?.toIntOrNull()
    catalogue(data).firstOrNull { it["id"].asInt == pinId && it["kind"].asString == "cheers" }
        ?: throw HttpError(422, "No cheers pin ${form["pin_id"]}")
    val stored = JsonObject().apply {
        addProperty("id", (userPins(data).maxOfOrNull { it.asJsonObject["id"].asInt } ?: 0) + 1)
        addProperty("pin_id", pinId)
        addProperty("sender_id", account.userId())
        addProperty("receiver_id", receiverId)
        addProperty("message", form["message"]?.takeIf { it.isNotBlank() })
        addProperty("is_private", false)
        addProperty("unread", true)
        addProperty("created_at", Instant.now().toString())
    }
    userPins(data).add(stored)
    return userPinJson(data, stored)
}

/** Marks a pin that [account]'s user received ([path] user_pins/{id}) private or public (is_private). */
fun updatePinPrivacy(data: JsonObject, account: JsonObject, path: String, form: Map<String, String>): JsonObject {
    val id = path.substringAfterLast('/').toIntOrNull()
    val userPin = userPins(data).map { it.asJsonObject }.firstOrNull { it["id"].asInt == id && it["receiver_id"].text() == account.userId() }
        ?: throw HttpError(404, "No pin $id among yours")
    val isPrivate = form["is_private"]?.toBooleanStrictOrNull() ?: throw HttpError(422, "Missing is_private")
    userPin.addProperty("is_private", isPrivate)
    return userPinJson(data, userPin)
}

/**
 * A page of received pins, newest first: with receiver_user_id that colleague's public ones,
 * without it all of [account]'s user's own.
 */
fun receivedPins(data: JsonObject, account: JsonObject, request: Request): JsonObject {
    val receiverId = request.query["receiver_user_id"]
    val pins = userPins(data).map { it.asJsonObject }.filter {
        if (receiverId == null) it["receiver_id"].text() == account.userId()
        else it["receiver_id"].text() == receiverId && !it["is_private"].asBoolean
    }
    if (receiverId != null && receiverId != account.userId() && colleagues(data, account).none { it.userId() == receiverId }) {
        throw HttpError(404, "No colleague $receiverId")
    }
    return paged("user_pins", pins.sortedByDescending { it["created_at"].asString }.map { userPinJson(data, it) }, pageOf(request))
}

/**
 * The pins of [kind] that [account]'s user received, one record per pin with how often, most
 * received first; achievements come with the user's points (from their point awards) and the
 * company's lifetime point tiers.
 */
fun receivedPinCounts(data: JsonObject, account: JsonObject, kind: String) = JsonObject().apply {
    val counts = userPins(data).map { it.asJsonObject }.filter { it["receiver_id"].text() == account.userId() }
        .groupingBy { it["pin_id"].asInt }.eachCount()
    val pins = catalogue(data).filter { it["kind"].asString == kind && it["id"].asInt in counts }
        .sortedByDescending { counts.getValue(it["id"].asInt) }
    add("pins", gson.toJsonTree(pins.map { mapOf("pin" to pinJson(it), "total_count" to counts.getValue(it["id"].asInt)) }))
    if (kind == "achievement") add("user_points", userPoints(data, account))
}

private fun userPoints(data: JsonObject, account: JsonObject) = JsonObject().apply {
    val earned = account.getAsJsonArray("point_awards")?.map { it.asJsonObject }.orEmpty().filter { !it["pending"].asBoolean }
    val campaign = earned.filter { it["campaign"].asBoolean }
    fun List<JsonObject>.points() = sumOf { it["points"].asInt }
    addProperty("total_score", earned.points())
    addProperty("campaign_score", campaign.points())
    addProperty("campaign_offer_score", campaign.filter { it["source"].asString == "nudge" }.points())
    addProperty("campaign_spark_score", campaign.filter { it["source"].asString == "spark" }.points())
    add("lifetime_tiers", company(data, account)["lifetime_tiers"] ?: JsonArray())
}

/** The other users of [account]'s company, by name. */
internal fun colleagues(data: JsonObject, account: JsonObject) =
    accounts(data).filter { it !== account && it["company_code"].asString == account["company_code"].asString }
        .sortedWith(compareBy({ it.user()["first_name"].asString.lowercase() }, { it.user()["last_name"].asString.lowercase() }))

/** A page of [account]'s colleagues. */
fun contacts(data: JsonObject, account: JsonObject, request: Request) =
    paged("contacts", colleagues(data, account).map { contactJson(it) }, pageOf(request))

/** [account]'s colleagues whose first, last or full name contains search_term (any case). */
fun searchContacts(data: JsonObject, account: JsonObject, request: Request) = JsonObject().apply {
    val term = request.query["search_term"].orEmpty().trim()
    add("contacts", gson.toJsonTree(colleagues(data, account).filter {
        "${it.user()["first_name"].asString} ${it.user()["last_name"].asString}".contains(term, ignoreCase = true)
    }.map { contactJson(it) }))
}

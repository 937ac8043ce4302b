// Stands in for the app's company server (see StubServer.kt): a colleague's public profile and the
// pin summary of a user.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The account of user [userId] in [viewer]'s company; others are not found. */
private fun colleague(data: JsonObject, viewer: JsonObject, userId: String): JsonObject =
    accounts(data).firstOrNull {
        it.user()["id"].asString == userId && it["company_code"].asString == viewer["company_code"].asString
    } ?: throw HttpError(404, "No colleague $userId")

/**
 * User [userId]'s profile as colleagues see it (PublicProfile): names and photo; the bio and the
 * dates they made public; the names of their vetted groups, by the kind's profile_section, as
 * roles and (when the user shows them) locations.
 */
fun publicProfile(data: JsonObject, viewer: JsonObject, userId: String): JsonObject {
    val account = colleague(data, viewer, userId)
    val user = account.user()
    val profile = user.getAsJsonObject("user_profile") ?: JsonObject()
    fun public(flag: String) = profile[flag]?.asBoolean == true
    val company = company(data, account).getAsJsonObject("company")
    val sectionOfStep = company.getAsJsonArray("registration_groups").map { it.asJsonObject }
        .associate { it["id"].asString to it["profile_section"].text() }
    val vetted = user.getAsJsonObject("groups").getAsJsonArray("vetted").map { it.asJsonObject }
    fun section(name: String) = JsonArray().apply {
        vetted.filter { sectionOfStep[it["reg_step_id"].asString] == name }.forEach { add(it["name"].asString) }
    }
    return JsonObject().apply {
        add("user", JsonObject().apply {
            addProperty("first_name", user["first_name"].asString)
            addProperty("last_name", user["last_name"].asString)
            addProperty("profile_photo_url", absoluteUrl(user["photo_url"].text()))
        })
        add("user_profile", JsonObject().apply {
            addProperty("bio", profile["bio"].text())
            if (public("start_date_public")) addProperty("start_date", profile["start_date"].text())
            if (public("birth_date_public")) addProperty("birth_date", profile["birth_date"].text())
            listOf("start_date_public", "birth_date_public", "location_groups_public").forEach { addProperty(it, public(it)) }
        })
        add("sections", JsonObject().apply {
            add("roles", section("roles"))
            add("locations", if (public("location_groups_public")) section("locations") else JsonArray())
        })
    }
}

/**
 * The pin summary of user receiver_user_id (PinSummaryResponse): each pin of the catalogue they
 * received, with how many times, in the catalogue's order. A colleague counts only the pins that
 * the user did not make private; the user themselves counts all, and also gets how many cheers
 * they have not read yet.
 */
fun pinSummary(data: JsonObject, viewer: JsonObject, request: Request): JsonObject {
    val receiverId = request.query["receiver_user_id"] ?: throw HttpError(400, "Missing receiver_user_id")
    colleague(data, viewer, receiverId)
    val own = viewer.user()["id"].asString == receiverId
    val received = data.getAsJsonArray("user_pins").map { it.asJsonObject }
        .filter { it["receiver_id"].asString == receiverId && (own || !it["is_private"].asBoolean) }
    val counts = received.groupingBy { it["pin_id"].asInt }.eachCount()
    return JsonObject().apply {
        add("pin_summaries", JsonArray().apply {
            data.getAsJsonArray("pins").map { it.asJsonObject }.filter { it["id"].asInt in counts }.forEach { pin ->
                add(JsonObject().apply {
                    add("pin", pinJson(pin))
                    addProperty("total_count", counts.getValue(pin["id"].asInt))
                })
            }
        })
        addProperty("unread_count", if (own) received.count { it["sender_id"].text() != null && it["unread"]?.asBoolean == true } else 0)
    }
}

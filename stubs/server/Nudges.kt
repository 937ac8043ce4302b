// Stands in for the app's company server (see StubServer.kt): nudges (the company's offers: reminders
// to read, knowledge quizzes, surveys), each user's answers to them, the points those answers earn
// (kept with the user's point awards, which user_status/feed_stats sums) and the user's rating of
// the app.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant

private fun offers(data: JsonObject) = data.getAsJsonArray("offers").map { it.asJsonObject }

/** The user's answers, by offer id ({ selected_answer_id, open_answer, earned_points, viewed_at }). */
private fun answers(account: JsonObject): JsonObject =
    account.getAsJsonObject("offer_answers") ?: JsonObject().also { account.add("offer_answers", it) }

/** Offer [id] of the user's company. */
private fun offer(data: JsonObject, account: JsonObject, id: String?): JsonObject =
    offers(data).firstOrNull { it["id"].asString == id && it["company_code"].asString == account["company_code"].asString }
        ?: throw HttpError(404, "No nudge $id")

/** An offer as the app reads it (NudgeModel): the offer with the user's answer, its media at the stand-in's address. */
private fun offerJson(offer: JsonObject, answer: JsonObject?) = offer.deepCopy().apply {
    remove("company_code")
    addProperty("scheduled_at", offer["scheduled_at"].text()?.let(::time))
    listOf("banner", "file").forEach { name ->
        getAsJsonObject(name)?.let { media -> media.addProperty("link", absoluteUrl(media["link"].asString)) }
    }
    if (answer != null) {
        addProperty("selected_answer_id", answer["selected_answer_id"].text())
        addProperty("earned_points", answer["earned_points"].asInt)
        addProperty("viewed_at", answer["viewed_at"].text()?.let(::time))
    }
}

/**
 * A page of the user's nudges (OffersFeed), newest first: those not yet answered, or with
 * acknowledged=true those answered; [limit] after the offer from_offer_id. The user's points status
 * ([status]) comes with it. An app older than the platform's nudge_feed_minimum_app_version gets
 * 426 (upgrade required).
 */
fun offersFeed(data: JsonObject, account: JsonObject, request: Request, status: JsonObject): JsonObject {
    val minimum = data.getAsJsonObject("platform")["nudge_feed_minimum_app_version"]?.asString ?: "0"
    if (Api.compareVersions(request.query["app_version"].orEmpty(), minimum) < 0) throw HttpError(426, "Update the app to see your nudges")
    val answered = request.query["acknowledged"] == "true"
    val limit = request.query["limit"]?.toIntOrNull() ?: 10
    val rows = offers(data).filter { it["company_code"].asString == account["company_code"].asString }
        .filter { answers(account).has(it["id"].asString) == answered }
        .sortedByDescending { Instant.parse(time(it["scheduled_at"].asString)) }
    val from = request.query["from_offer_id"]?.let { id -> rows.indexOfFirst { it["id"].asString == id } + 1 } ?: 0
    return JsonObject().apply {
        add("offers", JsonArray().also { page ->
            rows.drop(from).take(limit).forEach { page.add(offerJson(it, answers(account).getAsJsonObject(it["id"].asString))) }
        })
        add("status", status)
    }
}

/**
 * Keeps the user's answer to [offer] and awards its points: the nudge's pending award (of its
 * offer_id) becomes one of the points earned. Answers the points earned (OfferResponse).
 */
private fun answer(account: JsonObject, offer: JsonObject, selected: String?, openAnswer: String?, points: Int): JsonObject {
    val id = offer["id"].asString
    if (answers(account).has(id)) throw HttpError(422, "This nudge is answered already")
    answers(account).add(id, JsonObject().apply {
        addProperty("selected_answer_id", selected)
        addProperty("open_answer", openAnswer?.takeIf { it.isNotBlank() })
        addProperty("earned_points", points)
        addProperty("viewed_at", Instant.now().toString())
    })
    earn(account, points, id)
    return JsonObject().apply { addProperty("earned_points", points) }
}

/** Awards [points] earned (for offer [offerId]), in place of the offer's pending award. */
private fun earn(account: JsonObject, points: Int, offerId: String?) {
    val awards = account.getAsJsonArray("point_awards") ?: JsonArray().also { account.add("point_awards", it) }
    if (offerId != null) awards.firstOrNull { it.asJsonObject["offer_id"]?.text() == offerId && it.asJsonObject["pending"].asBoolean }?.let(awards::remove)
    if (points > 0) awards.add(JsonObject().apply {
        addProperty("source", "nudge"); addProperty("points", points); addProperty("campaign", true)
        addProperty("pending", false); addProperty("offer_id", offerId)
    })
}

private fun points(offer: JsonObject) = if (offer["no_points"]?.asBoolean == true) 0 else offer["base_points"].asInt

/**
 * Answers question [id] with answer_id (one of its answers) and open_answer: a knowledge quiz gives
 * its points for its right answer only, any other question for any answer.
 */
fun answerOffer(data: JsonObject, account: JsonObject, form: Map<String, String>): JsonObject {
    val offer = offer(data, account, form["id"])
    val answerId = form["answer_id"]
    if (offer["answers"].asJsonArray.none { it.asJsonObject["id"].asString == answerId }) throw HttpError(422, "Not an answer of this nudge")
    val right = offer["offer_kind"].asString != "knowledge" || offer["correct_answer_id"].text() == answerId
    return answer(account, offer, answerId, form["open_answer"], if (right) points(offer) else 0)
}

/** Acknowledges (reads) reminder [id], with its open-text answer; it gives its points. */
fun acknowledgeOffer(data: JsonObject, account: JsonObject, form: Map<String, String>): JsonObject {
    val offer = offer(data, account, form["id"])
    if (offer["offer_kind"].asString != "reminder") throw HttpError(422, "Only a reminder is acknowledged")
    return answer(account, offer, null, form["open_answer"], points(offer))
}

/**
 * The nudge score: the points nudge [id] earned the user. Nudge 0 is the intro nudge, which the app
 * shows new users itself: acknowledged, it earns the company's intro_nudge_points once.
 */
fun scoreOffer(data: JsonObject, account: JsonObject, form: Map<String, String>): JsonObject {
    val id = form["id"] ?: throw HttpError(400, "Missing id")
    if (id == "0") {
        if (form["acknowledged"] == "true" && account["intro_nudge_points"] == null) {
            val points = company(data, account)["intro_nudge_points"]?.asInt ?: 0
            account.addProperty("intro_nudge_points", points)
            earn(account, points, null)
        }
        return JsonObject().apply { addProperty("earned_points", account["intro_nudge_points"]?.asInt ?: 0) }
    }
    val answer = answers(account).getAsJsonObject(offer(data, account, id)["id"].asString) ?: throw HttpError(404, "Nudge $id is not answered")
    return JsonObject().apply { addProperty("earned_points", answer["earned_points"].asInt) }
}

/** The user's satisfaction rating of the app (the review prompt's answer: value true or false), the latest kept. */
fun rateApp(account: JsonObject, form: Map<String, String>): JsonObject {
    val value = form["value"]?.takeIf { it == "true" || it == "false" } ?: throw HttpError(422, "Missing value")
    account.add("satisfaction_rating", JsonObject().apply {
        addProperty("value", value.toBoolean()); addProperty("rated_at", Instant.now().toString())
    })
    return JsonObject()
}

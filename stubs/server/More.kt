// Stands in for the app's company server (see StubServer.kt): what the More tab reads besides the
// user's status (the analytics dashboards, seed `companies[].analytics_dashboards`), the company's
// quick links a page at a time (`companies[].quick_links`, of which `more_tab_quick_links_count`
// show on the More tab) and referrals: the company's referral texts per language
// and the company's own invite (`companies[].referral_templates`) and the colleagues who joined through a user (`referrals`).
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The analytics dashboards of [account]'s company, for users who may see their team's analytics; none for others. */
fun analyticsDashboards(data: JsonObject, account: JsonObject) = JsonObject().apply {
    val permissions = account.getAsJsonObject("status")?.getAsJsonObject("permissions")
    val allowed = listOf("can_view_team", "can_manage_team").any { permissions?.get(it)?.asBoolean == true }
    val dashboards = company(data, account).getAsJsonArray("analytics_dashboards")?.takeIf { allowed } ?: JsonArray()
    add("dashboards", dashboards.deepCopy())
}

/** A page of [account]'s company's quick links (icons at the stand-in's own address), with how many the More tab shows. */
fun quickLinks(data: JsonObject, account: JsonObject, request: Request) = JsonObject().apply {
    val company = company(data, account)
    val links = company.getAsJsonArray("quick_links")?.map { link ->
        link.asJsonObject.deepCopy().apply { addProperty("icon_url", absoluteUrl(this["icon_url"].text())) }
    }.orEmpty()
    val page = paged("links", links, pageOf(request))
    add("links", page["links"])
    add("pagination_data", page["pagination"])
    addProperty("more_tab_links_count", company["more_tab_quick_links_count"]?.asInt ?: 0)
}

/** [account]'s company's referral texts: the points a referral earns and the texts of each language. */
fun referralTemplates(data: JsonObject, account: JsonObject): JsonObject =
    company(data, account).getAsJsonObject("referral_templates")?.deepCopy() ?: JsonObject().apply { add("templates", JsonArray()) }

/** The colleagues who joined through [account]'s referral, the latest first, with the points each earned and when they joined. */
fun claimedUsers(data: JsonObject, account: JsonObject) = JsonObject().apply {
    val userId = account.user()["id"].asString
    val users = accounts(data).map { it.user() }.associateBy { it["id"].asString }
    val claimed = data.getAsJsonArray("referrals")?.map { it.asJsonObject }.orEmpty()
        .filter { it["referrer_id"].asString == userId }
        .sortedByDescending { it["claimed_at"].asString }
        .mapNotNull { referral ->
            val user = users[referral["user_id"].asString] ?: return@mapNotNull null
            JsonObject().apply {
                addProperty("first_name", user["first_name"].asString)
                addProperty("last_name", user["last_name"].asString)
                addProperty("photo_url", absoluteUrl(user["photo_url"].text()))
                addProperty("points", referral["points"].asInt)
                addProperty("claimed_at", referral["claimed_at"].asString)
            }
        }
    add("claimed_users", JsonArray().apply { claimed.forEach(::add) })
}

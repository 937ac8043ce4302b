// Stands in for the app's company server (see StubServer.kt): the edit profile screen's save.
package server

import com.google.gson.JsonObject

/**
 * Keeps the edited profile on the signed-in [account]'s user: both names (required), a new photo
 * address when one is sent, the bio and dates (empty removes them), what coworkers may see and,
 * when groups_changed, the groups (user[group_ids], comma-separated; vetted ones stay vetted).
 */
fun updateProfile(data: JsonObject, account: JsonObject, form: Map<String, String>) {
    val user = account.getAsJsonObject("user")
    val firstName = form["user[first_name]"]?.trim().orEmpty()
    val lastName = form["user[last_name]"]?.trim().orEmpty()
    if (firstName.isEmpty() || lastName.isEmpty()) throw HttpError(422, "Enter your first and last name")
    user.addProperty("first_name", firstName)
    user.addProperty("last_name", lastName)
    form["photo_url"]?.let { user.addProperty("photo_url", it) }

    val profile = user.getAsJsonObject("user_profile") ?: JsonObject().also { user.add("user_profile", it) }
    listOf("bio", "start_date", "birth_date").forEach { name ->
        form[name]?.let { value -> if (value.isEmpty()) profile.remove(name) else profile.addProperty(name, value) }
    }
    listOf("start_date_public", "birth_date_public", "location_groups_public").forEach { name ->
        form[name]?.let { profile.addProperty(name, it.toBoolean()) }
    }

    if (form["groups_changed"].toBoolean()) selectGroups(data, account, form["user[group_ids]"])
}

// Stands in for the app's company server (see StubServer.kt): profile setup and the media store.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import unnamed.ServiceLocator
import java.time.Instant
import java.util.UUID

/** Keeps what the setup steps sent (photo address, start date, birth date, bio) on the signed-in [account]'s user. */
fun updateProfileSetup(account: JsonObject, form: Map<String, String>) {
    val user = account.getAsJsonObject("user")
    form["photo_url"]?.let { user.addProperty("photo_url", it) }
    val profile = user.getAsJsonObject("user_profile") ?: JsonObject().also { user.add("user_profile", it) }
    listOf("bio", "start_date", "birth_date").forEach { name -> form[name]?.let { profile.addProperty(name, it) } }
}

/** Records an upload of [account]'s user in the seed's `media_uploads` and answers its id and address. */
fun storeMediaUpload(data: JsonObject, account: JsonObject): JsonObject {
    val uploads = data.getAsJsonArray("media_uploads") ?: JsonArray().also { data.add("media_uploads", it) }
    val id = UUID.randomUUID().toString()
    val upload = JsonObject().apply {
        addProperty("id", id)
        addProperty("url", System.getProperty(ServiceLocator.BASE_URL_PROPERTY).orEmpty() + "media_uploads/$id")
        addProperty("user_id", account.getAsJsonObject("user")["id"].asString)
        addProperty("uploaded_at", Instant.now().toString())
    }
    uploads.add(upload)
    return upload
}

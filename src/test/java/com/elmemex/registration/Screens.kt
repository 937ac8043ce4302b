package com.elmemex.registration

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.elmemex.R
import com.google.gson.JsonObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import unnamed.LoginRequest
import unnamed.ProfanityBlocklistRepository
import unnamed.ProfanityBlocklistStore
import unnamed.ThemeApplier
import unnamed.ThemeRepository
import unnamed.UserFeaturesService
import unnamed.UserPreferences

/** Types [text] into the field of the app's ValidateEditText/PasswordValidateEditText [id]. */
fun Activity.type(id: Int, text: String) {
    findViewById<View>(id).findViewById<EditText>(R.id.validate_edit_text_field).setText(text)
    idle()
}

fun Activity.click(id: Int) {
    check(findViewById<View>(id).performClick()) { "${resources.getResourceEntryName(id)} did not take the click" }
    idle()
}

/** The data the server stand-in serves now. */
val serverData: JsonObject get() = checkNotNull(StubServer.data)

/** The account of user [id] in this data (the server's or a seed). */
fun JsonObject.account(id: String): JsonObject =
    getAsJsonArray("users").map { it.asJsonObject }.first { it.getAsJsonObject("user")["id"].asString == id }

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main thread until [found] gives something (the answers of the server come on it). */
fun <T : Any> waitFor(what: String, found: () -> T?): T {
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
        idle()
        // The server's thread may be changing its data while it is read here: read it again.
        try { found()?.let { return it } } catch (_: ConcurrentModificationException) {}
        Thread.sleep(20)
    }
    throw AssertionError("waited in vain for $what")
}

/** The screen this one starts next. */
fun Activity.nextScreen(): Intent = waitFor("a screen after ${javaClass.simpleName}") { shadowOf(this).nextStartedActivity }

/**
 * Signs in as a user of the server stand-in's seed, stored as the login screen stores them (with
 * their company's features), with the company theme and profanity list stored as the theme
 * download does, so that the gates of the next foreground have nothing to ask.
 */
fun signIn(email: String = "ana.lopez@demo-stores.example", password: String = "sunrise-42"): UserPreferences =
    UserPreferences(RuntimeEnvironment.getApplication()).apply {
        setUser(LoginRequest.create(email, password).execute().blockingGet())
        saveUserFeatures(UserFeaturesService.getInstance().fetchFeatures().blockingFirst())
        ThemeApplier.applyTheme(RuntimeEnvironment.getApplication(), ThemeRepository.create().getThemes().blockingGet(), null)
        ProfanityBlocklistStore().save(ProfanityBlocklistRepository.create().observeBlocklist().blockingGet())
    }

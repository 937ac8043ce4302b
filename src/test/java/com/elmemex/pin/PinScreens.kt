package com.elmemex.pin

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elmemex.registration.waitFor
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LoginRequest
import unnamed.UserPreferences
import java.time.Duration

/** Signs in as a user of the server stand-in's seed, as the login screen stores them. */
fun signIn(email: String = "ana.lopez@demo-stores.example", password: String = "sunrise-42") {
    val app = RuntimeEnvironment.getApplication()
    UserPreferences(app).setUser(LoginRequest.create(email, password).execute().blockingGet())
}

/** Runs the main thread for a second of its clock: the controllers' change animations end. */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** The views of the screen laid out on a phone-sized window, then all of its views. */
private fun Activity.views(): List<View> {
    val root = window.decorView
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 1920)
    fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
    return all(root)
}

/** The shown text views that read [text]. */
private fun Activity.textViews(text: String) = views().filterIsInstance<TextView>().filter { it.isShown && it.text?.toString() == text }

/** The shown text view that reads [text], once the screen shows it. */
fun Activity.textView(text: String): TextView = waitFor("\"$text\" on ${javaClass.simpleName}") {
    settle()
    textViews(text).firstOrNull()
}

/** Whether the screen shows [text] now. */
fun Activity.shows(text: String): Boolean = textViews(text).isNotEmpty()

/** Taps the row or button that shows [text] (the nearest view around it that takes taps). */
fun Activity.tap(text: String) {
    val view = waitFor("a tappable \"$text\" on ${javaClass.simpleName}") {
        settle()
        textViews(text).firstNotNullOfOrNull { shown -> generateSequence<View>(shown) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } }
    }
    check(view.performClick()) { "\"$text\" did not take the tap" }
    settle()
}

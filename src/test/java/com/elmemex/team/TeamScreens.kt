package com.elmemex.team

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.elmemex.pin.laidOut
import com.elmemex.pin.settle
import com.elmemex.pin.textView
import com.elmemex.registration.waitFor
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import server.StubServer
import unnamed.ServiceLocator
import unnamed.UserPreferences

/** Serves a fresh seed with [change] made to it and points the app's client at it. */
fun serveTeam(change: JsonObject.() -> Unit = {}) {
    StubServer.start(JsonParser.parseString(StubServer.defaultSeed()).asJsonObject.apply(change).toString())
    ServiceLocator.start { UserPreferences(RuntimeEnvironment.getApplication()).user.apiKey }
}

/** Starts the screen of [intent] as the app does and brings it to the front. */
inline fun <reified T : Activity> open(intent: Intent): T = Robolectric.buildActivity(T::class.java, intent).setup().get()

/** The shown text views of the screen, laid out on a phone-sized screen. */
private fun Activity.shownTextViews(): List<TextView> = window.decorView.laidOut().filterIsInstance<TextView>().filter { it.isShown }

/** Whether a shown text of the screen has [part] in it. */
fun Activity.showsPart(part: String): Boolean = shownTextViews().any { part in it.text.toString() }

/** Waits until a shown text of the screen has [part] in it. */
fun Activity.waitForPart(part: String) {
    waitFor("a text with \"$part\" on ${javaClass.simpleName}") {
        settle()
        showsPart(part).takeIf { it }
    }
}

/** Selects the tab of the team's pager whose title is [title], as a tap on it does. */
fun Activity.openTab(title: String) {
    val tabView = generateSequence<View>(textView(title)) { it.parent as? View }.first { it is TabLayout.TabView }
    check(tabView.performClick()) { "the tab $title did not take the tap" }
    settle()
}

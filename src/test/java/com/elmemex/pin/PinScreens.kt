package com.elmemex.pin

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elmemex.registration.waitFor
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Runs the main thread for a second of its clock: the controllers' change animations end. */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** A window's views, laid out on a phone-sized screen. */
fun View.laidOut(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { all(group.getChildAt(it)) } } ?: emptyList())
    return all(this)
}

/** The shown text views of [root] that read [text]. */
private fun textViews(root: View, text: String) = root.laidOut().filterIsInstance<TextView>().filter { it.isShown && it.text?.toString() == text }

/** The shown text view that reads [text], once the screen shows it. */
fun Activity.textView(text: String): TextView = waitFor("\"$text\" on ${javaClass.simpleName}") {
    settle()
    textViews(window.decorView, text).firstOrNull()
}

/** Whether the screen shows [text] now. */
fun Activity.shows(text: String): Boolean = textViews(window.decorView, text).isNotEmpty()

/** The view around the one that shows [text] (the nearest that takes taps, or one of [id] in the same row). */
private fun near(root: () -> View?, text: String, id: Int?): View = waitFor("\"$text\" to tap") {
    settle()
    val window = root() ?: return@waitFor null
    textViews(window, text).firstNotNullOfOrNull { shown ->
        generateSequence<View>(shown) { it.parent as? View }.firstOrNull { if (id == null) it.hasOnClickListeners() else it.findViewById<View>(id)?.isShown == true }
            ?.let { if (id == null) it else it.findViewById(id) }
    }
}

/** Taps the row or button that shows [text], or the view [id] in the row that shows it. */
fun Activity.tap(text: String, id: Int? = null) {
    check(near({ window.decorView }, text, id).performClick()) { "\"$text\" did not take the tap" }
    settle()
}

/** Taps what shows [text] in the dialog (or bottom sheet) shown last. */
fun tapInDialog(text: String) {
    check(near({ ShadowDialog.getLatestDialog()?.window?.decorView }, text, null).performClick()) { "\"$text\" did not take the tap" }
    settle()
}

/** Whether the dialog shown last shows [text], once there is a dialog (given a second more, as a server's answer may bring the text). */
fun dialogShows(text: String): Boolean {
    val since = waitFor("a dialog") { settle(); ShadowDialog.getLatestDialog()?.let { System.currentTimeMillis() } }
    return waitFor("a dialog that shows \"$text\" or a second") {
        settle()
        val shows = ShadowDialog.getLatestDialog()?.window?.decorView?.let { textViews(it, text).isNotEmpty() } == true
        shows.takeIf { it || System.currentTimeMillis() - since > 1000 }
    }
}

/** Whether the list row that shows [text] also shows [other]. */
fun Activity.rowShows(text: String, other: String): Boolean = textViews(window.decorView, text).any { shown ->
    val row = generateSequence<View>(shown) { it.parent as? View }.firstOrNull { it.parent is androidx.recyclerview.widget.RecyclerView }
    row != null && textViews(row, other).isNotEmpty()
}

/** The sizes of the lists the screen holds (pages of a pager too). */
fun Activity.listSizes(): List<Int> =
    window.decorView.laidOut().filterIsInstance<androidx.recyclerview.widget.RecyclerView>().map { it.adapter?.itemCount ?: 0 }

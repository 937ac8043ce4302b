package com.elmemex.profile

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.registration.waitFor

/** The texts shown in [view] and its children, in order. */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The profile list of [screen], laid out, once it shows [text]. */
fun Activity.profileListShowing(text: String): RecyclerView {
    val list = findViewById<RecyclerView>(R.id.base_pull_recycler_container_recycler_view)
    return waitFor("the profile list to show $text") { list.laidOut().takeIf { text in shownTexts(it) } }
}

/** This list, with its rows laid out as they are now. */
fun RecyclerView.laidOut(): RecyclerView = apply {
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, 8000)
}

/** The shown view of [list] whose text is [text]. */
fun RecyclerView.textView(text: String): TextView {
    fun find(view: View): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    return checkNotNull(find(this)) { "no $text in the list" }
}

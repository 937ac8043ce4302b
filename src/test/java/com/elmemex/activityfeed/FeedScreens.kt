package com.elmemex.activityfeed

import android.text.Spanned
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.elmemex.registration.account
import com.elmemex.registration.serverData
import server.StubServer

/** Puts the seed's feed items and broadcast messages back, as other tests of the class may have changed them. */
fun resetFeeds() {
    val seed = JsonParser.parseString(StubServer.defaultSeed()).asJsonObject
    listOf("activity_feed", "broadcast_messages", "platform", "company_groups").forEach { serverData.add(it, seed[it]) }
    serverData.getAsJsonArray("users").forEach { account ->
        val id = account.asJsonObject.getAsJsonObject("user")["id"].asString
        seed.account(id).get("broadcast_group_ids")?.let { account.asJsonObject.add("broadcast_group_ids", it) }
    }
}

/** The ids of user [userId]'s feed items on the server. */
fun feedIds(userId: String): List<Long> = serverData.getAsJsonArray("activity_feed").map { it.asJsonObject }
    .filter { it["user_id"].asString == userId }.map { it["id"].asLong }

/** Taps the link that reads [linkText] in this text view, as a finger would. */
fun TextView.tapLink(linkText: String) {
    val text = text as Spanned
    val start = text.indexOf(linkText)
    check(start >= 0 && text.getSpans(start, start + linkText.length, android.text.style.ClickableSpan::class.java).isNotEmpty()) { "no link \"$linkText\" in \"$text\"" }
    val line = layout.getLineForOffset(start + 1)
    val x = layout.getPrimaryHorizontal(start + 1) + totalPaddingLeft
    val y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + totalPaddingTop
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
        val event = MotionEvent.obtain(0, 0, action, x, y, 0)
        onTouchEvent(event)
        event.recycle()
    }
}

/** The view holder of the list row that shows [text]. */
fun RecyclerView.holderShowing(text: String): RecyclerView.ViewHolder =
    (0 until childCount).map { getChildViewHolder(getChildAt(it)) }.first { holder ->
        fun texts(view: android.view.View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        texts(holder.itemView).any { it == text }
    }

/*
 * Stores the seeded user through a direct login request alone, then opens the settings screen. The
 * test polls the list until the row titled "Chat messages" is bound, then checks two toggles
 * against the settings the server holds for that user.
 */
package com.elmemex.settings

import android.os.Looper
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.R
import com.elmemex.ServerStandInTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LoginRequest
import unnamed.UserPreferences

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest : ServerStandInTest() {

    /** The settings list shows the user's stored push settings as rows bound by their delegates. */
    @Test
    fun listShowsTheUsersStoredSettingsAsRows() {
        val app = RuntimeEnvironment.getApplication()
        UserPreferences(app).setUser(LoginRequest.create("ana.lopez@demo-stores.example", "sunrise-42").execute().blockingGet())
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, SettingsActivity.createIntent(app)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.settings_view_recyclerview)

        fun row(title: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView?>(R.id.settings_toggle_item_view_title)?.text == title }
        // Each try idles the main looper, then measures and lays the RecyclerView out 480 by 4000
        // pixels so it binds rows once the settings arrive; 500 tries with 10 ms sleeps give about
        // five seconds, after which the assertions below fail on a null row.
        for (attempt in 1..500) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0)
            list.layout(0, 0, 480, 4000)
            if (row("Chat messages") != null) break
            Thread.sleep(10)
        }

        // Ana turned chat notifications off; the others keep the default.
        assertFalse(row("Chat messages")!!.findViewById<CompoundButton>(R.id.settings_toggle_item_view_switch).isChecked)
        assertTrue(row("Sparks")!!.findViewById<CompoundButton>(R.id.settings_toggle_item_view_switch).isChecked)
    }
}

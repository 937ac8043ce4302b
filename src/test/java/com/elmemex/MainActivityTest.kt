package com.elmemex

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.elmemex.registration.signIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : ServerStandInTest() {

    /** The main screen (signed in, as the gates let users reach it) opens on the tab its intent names, shows the tab bar, and a tap selects another tab. */
    @Test
    fun opensOnTheNamedTabAndSwitchesOnTap() {
        signIn()
        val intent = MainActivity.createIntent(RuntimeEnvironment.getApplication(), MainActivity.moreTabIndex)
        val screen = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

        val bar = screen.findViewById<LinearLayout>(R.id.main_tab_bar)
        val titles = bar.children.map { it.findViewById<TextView>(R.id.custom_tab_title_textview).text.toString() }
        assertEquals(listOf("Nudges", "Buzz", "Sparks", "Chat", "More"), titles.toList())
        assertEquals(listOf(false, false, false, false, true), bar.children.map { it.isSelected }.toList())

        bar.getChildAt(0).performClick()
        assertEquals(listOf(true, false, false, false, false), bar.children.map { it.isSelected }.toList())
    }
}

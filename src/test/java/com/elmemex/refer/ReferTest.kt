package com.elmemex.refer

import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.Spinner
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.pin.settle
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.refer.invites.ReferAcceptedInvitesActivity
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import com.elmemex.team.open
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReferTest : ServerStandInTest() {

    private val app = RuntimeEnvironment.getApplication()

    private val userLink = "https://invite.elmemex.example/DEMOSTORES/ANA1001"

    /** The text of the invitation that the share sheet (opened last) offers. */
    private fun ReferActivity.sharedText(): String? {
        check(findViewById<View>(R.id.refer_to_app_share_button).performClick())
        val chooser = nextScreen()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)
    }

    /**
     * Refer a friend (as the More tab opens it) shows the points a referral earns, the user's
     * referral link, who joined through it and the company's invite; the invitation is shared in
     * the chosen language, the copy link copies the user's referral link.
     */
    @Test
    fun referShowsTheTemplatesAndSharesTheInvitationInTheChosenLanguage() {
        signIn()
        // An app on the device that takes shared text.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.messages"; name = "ShareActivity" } })
        val screen = open<ReferActivity>(ReferActivity.createIntent(app))
        screen.textView("Earn 50 points")
        screen.textView(userLink)
        screen.textView("Invite a friend to work here")
        screen.textView("https://invite.elmemex.example/join/DEMOSTORES?lang=en")
        assertEquals("Join me on the Demo Stores staff app: $userLink", screen.sharedText())

        check(screen.findViewById<View>(R.id.refer_to_app_copy_link_view).performClick())
        settle()
        assertEquals(userLink, app.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text)

        // A language picked from the spinner, as its popup picks one (the host's spinner tells its listener without the row's view).
        val languages = screen.findViewById<Spinner>(R.id.refer_to_app_language_spinner)
        val spanish = (0 until languages.count).first { languages.getItemAtPosition(it).toString() == "Español" }
        val listener = languages.onItemSelectedListener
        languages.onItemSelectedListener = null
        languages.setSelection(spanish)
        listener.onItemSelected(languages, View(app), spanish, spanish.toLong())
        screen.textView("https://invite.elmemex.example/join/DEMOSTORES?lang=es")
        assertEquals("Únete a la app del personal de Demo Stores: $userLink", screen.sharedText())
    }

    /** The colleagues who joined through the user's referral, the latest first, with the points each earned. */
    @Test
    fun acceptedInvitesListTheColleaguesWhoJoined() {
        signIn()
        val refer = open<ReferActivity>(ReferActivity.createIntent(app))
        refer.tap("2 new referral updates")
        val intent = refer.nextScreen()
        assertEquals(ReferAcceptedInvitesActivity::class.java.name, intent.component?.className)
        val screen = open<ReferAcceptedInvitesActivity>(intent)
        screen.textView("Cara Nguyen")
        screen.textView("Ben Okafor")
        screen.textView("+50 points")
    }
}

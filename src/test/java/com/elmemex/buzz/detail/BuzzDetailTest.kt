/*
 * Opens a buzz's detail screen by id under Robolectric with a signed-in user, and checks what it
 * shows and which intent it starts next. Each test builds the activity from newIntentForId, reads
 * its texts, then taps prompts, spans or menu items. The intent captured through nextScreen is
 * then inspected. Robolectric starts no further activity by itself, so a next screen that is
 * needed, such as the PDF viewer, is built by hand from that intent. Ids 301 to 303 are buzzes
 * with different content and sharing rules, and 999 is an id the server lacks.
 */
package com.elmemex.buzz.detail

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import androidx.appcompat.widget.Toolbar
import com.elmemex.MainActivity
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.pdf.PDFViewerActivity
import com.elmemex.pin.settle
import com.elmemex.pin.tap
import com.elmemex.pin.textView
import com.elmemex.registration.nextScreen
import com.elmemex.registration.signIn
import com.elmemex.registration.waitFor
import com.elmemex.web.WebViewerActivity
import com.github.barteksc.pdfviewer.PDFView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LocalizedStrings
import unnamed.ResourceStrings

/** A buzz's detail, opened by its id as a nudge's redirect opens it: its texts, its media, sharing. */
@RunWith(RobolectricTestRunner::class)
class BuzzDetailTest : ServerStandInTest() {

    /**
     * Application context, used only to build the intents that open the screens.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test, so each screen opens with a signed-in user.
     */
    @Before
    fun signInAsAna() { signIn() }

    /**
     * setup() takes the activity through create, start and resume, so the returned screen has its
     * views laid out when the test reads them.
     */
    private fun openBuzz(id: Long) = Robolectric.buildActivity(BuzzDetailActivity::class.java, BuzzDetailActivity.newIntentForId(app, id)).setup().get()

    /**
     * Walks every toolbar menu position and matches the share item by its localized title, not by
     * id. It yields null when no item has that title, which is how a buzz without sharing shows
     * up.
     */
    private fun BuzzDetailActivity.shareItem() = findViewById<Toolbar>(R.id.toolbar).menu.let { menu ->
        (0 until menu.size()).map { menu.getItem(it) }.firstOrNull { it.title == LocalizedStrings.getBuzzShareAction() }
    }

    @Test
    fun aBuzzShowsItsTextAndItsPdfOpensInTheViewer() {
        val screen = openBuzz(302)

        screen.textView("Go through these steps each morning before the doors open.")
        // The PDF prompt only starts the viewer's intent, and the viewer is then built from the
        // captured intent.
        screen.tap(ResourceStrings.mediaPromptViewPdf)

        val viewer = Robolectric.buildActivity(PDFViewerActivity::class.java, screen.nextScreen()).setup().get()
        val pdfView = viewer.findViewById<PDFView>(R.id.pdf_viewer_view)
        // takeIf turns a page count of zero into null, so the lambda only yields a value once the
        // document has loaded. The checklist has two pages.
        assertEquals(2, waitFor("the checklist's pages") { pdfView.pageCount.takeIf { it > 0 } })
    }

    @Test
    fun aShareableBuzzIsSentByEmailWithItsTitleAndTexts() {
        // Registers an activity for a SENDTO mailto intent in the shadow package manager, so that
        // the mail intent resolves during the test.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.mail"; name = "ComposeActivity" } })
        val screen = openBuzz(301)
        screen.textView("The spring windows go up this week in every store.")

        // The share item is looked up through waitFor, since it is found only once the buzz has
        // loaded.
        val share = waitFor("the share action") { screen.shareItem() }
        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(share.itemId, 0)

        // The next intent wraps the mail intent in EXTRA_INTENT, as a chooser does. The untyped
        // getParcelableExtra is deprecated on newer API levels, hence the suppression.
        @Suppress("DEPRECATION")
        val mail = screen.nextScreen().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("Our spring window display", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // Only the start of the HTML body is checked: the buzz's two paragraphs, each in its own p
        // element.
        assertTrue(mail.getStringExtra(Intent.EXTRA_HTML_TEXT)!!.startsWith(
            "<p>The spring windows go up this week in every store.</p><p>Put the new arrivals at eye level and keep the sale rail at the back.</p>"))
    }

    /** A buzz that may not be shared offers no share action; its text's link opens in the browser, its web page in the web viewer. */
    @Test
    fun linksOpenAndOnlyAShareableBuzzOffersSharing() {
        val screen = openBuzz(303)
        val text = screen.textView("The full guide is online: https://www.example.com/merchandising-guide")
        // Runs before the share check, so the null from shareItem() is not read before pending
        // work is done.
        settle()
        assertEquals(null, screen.shareItem())

        (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(text) }
        // The text's single clickable span was clicked above, and the intent it starts must view
        // the link's address.
        val browser = screen.nextScreen()
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.example.com/merchandising-guide", browser.dataString)

        // The web page prompt goes to the in-app web viewer, not to the browser.
        screen.tap(ResourceStrings.mediaPromptVisitLink)
        assertEquals(WebViewerActivity::class.java.name, screen.nextScreen().component?.className)
    }

    /** A redirect to a buzz that the server doesn't have leaves for the main screen's buzz tab. */
    @Test
    fun aRedirectToABuzzThatIsNotThereOpensTheBuzzTab() {
        // Id 999 has no buzz, so the screen starts the main screen and finishes itself instead of
        // showing a detail.
        val screen = openBuzz(999)

        val next = screen.nextScreen()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // Tab index 1 is the buzz tab. The default of -1 makes a missing extra fail the check.
        assertEquals(1, next.getIntExtra("main_tab_index", -1))
        assertTrue(screen.isFinishing)
    }
}

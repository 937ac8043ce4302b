package com.elmemex.pdf

import android.view.View
import android.widget.TextView
import com.elmemex.R
import com.elmemex.ServerStandInTest
import com.elmemex.common.view.StatusView
import com.elmemex.registration.waitFor
import com.github.barteksc.pdfviewer.PDFView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.LocalizedStrings
import unnamed.ServiceLocator

/** The PDF viewer fetches its document through PdfService from the server stand-in and hands it to the PDF view. */
@RunWith(RobolectricTestRunner::class)
class PDFViewerActivityTest : ServerStandInTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The path is appended as it stands with no separator added, so "files/…" relies on the base
     * URL ending in a slash.
     */
    private fun fileUrl(path: String) = System.getProperty(ServiceLocator.BASE_URL_PROPERTY) + path

    @Test
    fun showsTheFetchedDocumentsPages() {
        val screen = Robolectric.buildActivity(PDFViewerActivity::class.java,
            PDFViewerActivity.newIntent(app, fileUrl("files/store-opening-checklist.pdf"))).setup().get()
        val pdfView = screen.findViewById<PDFView>(R.id.pdf_viewer_view)

        // waitFor keeps polling while its lambda yields null, and takeIf turns a page count of 0
        // into null, so the wait ends only once the document has reached the view.
        waitFor("the document in the PDF view") { pdfView.pageCount.takeIf { it > 0 } }

        assertEquals(2, pdfView.pageCount)
        assertEquals(View.VISIBLE, pdfView.visibility)
        // Once pages are shown, the status view is gone and takes no space.
        assertEquals(View.GONE, screen.findViewById<StatusView>(R.id.pdf_viewer_status_view).visibility)
    }

    @Test
    fun aDocumentThatCantBeFetchedShowsNoNetwork() {
        val screen = Robolectric.buildActivity(PDFViewerActivity::class.java,
            PDFViewerActivity.createIntent(app, fileUrl("files/no-such-document.pdf"))).setup().get()
        // Takes the status view's second child as its title, which depends on the order of
        // StatusView's children.
        val title = screen.findViewById<StatusView>(R.id.pdf_viewer_status_view).getChildAt(1) as TextView

        // The title starts out empty, so any text at all means the failure has been handled; the
        // next line then checks that it is the no-network title.
        waitFor("the no-network title") { title.text.toString().takeIf { it.isNotEmpty() } }

        assertEquals(LocalizedStrings.getNoNetworkTitle(), title.text.toString())
        // On failure the PDF view is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById<PDFView>(R.id.pdf_viewer_view).visibility)
    }
}

/*
 * Shows a PDF downloaded from a URL handed over in the launching intent. buildIntent packs the URL
 * into an Args parcel, and onCreate reads it back and starts an asynchronous fetch through
 * PdfService. The callback either passes the response body to renderPdf or fills the status view
 * with an error. The pending call is kept in loadCall so onDestroy can cancel it, and
 * onSaveInstanceState stores Args under the same key that onCreate reads.
 */
package com.elmemex.pdf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import com.github.barteksc.pdfviewer.PDFView
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.StatusView
import kotlinx.parcelize.Parcelize
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.PdfService
import unnamed.ServiceLocator
import retrofit2.Callback
import unnamed.getParcelable
import com.github.barteksc.pdfviewer.util.FitPolicy
import unnamed.logErrorWithThrowable
import retrofit2.Response
import okhttp3.ResponseBody
import retrofit2.Call

class PDFViewerActivity : GgmActionBarActivity() {
    /**
     * Parcelable so the same object fits both the intent extras and the saved-instance bundle.
     */
    @Parcelize
    data class Args(
        val pdfUrl: String
    ) : Parcelable

    private lateinit var args: Args
    private lateinit var statusView: StatusView
    private lateinit var pdfView: PDFView
    private var loadCall: Call<ResponseBody>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.pdf_viewer_activity)

        // Parse initial UI state.
        val parsedArgs = this.intent.extras.getParcelable(savedInstanceState, "PDF_VIEWER_ACTIVITY_ARGS_KEY", Args::class.java)
        // Without Args there is no URL, so the activity logs and closes before it looks up any
        // view or starts a request.
        if (parsedArgs == null) {
            Logger.instance.e("onCreate - parsedArgs invalid")
            this.finish()
            return
        }
        args = parsedArgs

        // Setup views.
        statusView = findViewById(R.id.pdf_viewer_status_view)
        pdfView = findViewById(R.id.pdf_viewer_view)

        // Network GET PDF.
        val pdfService = ServiceLocator.instance()
            .getService(PdfService::class.java)
        // fetchPdf only builds the call; enqueue runs it asynchronously and reports back through
        // the callback below.
        loadCall = pdfService.fetchPdf(args.pdfUrl)
        loadCall?.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // isSuccessful covers HTTP 2xx codes, so any other status, such as a 404, shows
                // the same error as a transport failure in onFailure.
                if (response.isSuccessful) {
                    renderPdf(fileContent = response.body())
                } else {
                    showLoadError()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                showLoadError()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // A call that is already canceled is skipped, and a download still running when the
        // activity is destroyed is stopped.
        loadCall?.let { call ->
            if (!call.isCanceled) {
                call.cancel()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }

        // Returns true for every item, so items other than home are consumed with no action.
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same key as onCreate and buildIntent, so a recreated activity finds its Args
        // again.
        outState.putParcelable("PDF_VIEWER_ACTIVITY_ARGS_KEY", args)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        applyStyle()
    }

    private fun renderPdf(fileContent: ResponseBody?) {
        // A null body returns without touching either view, so the status view keeps whatever it
        // was showing.
        fileContent ?: return

        try {
            val inputStream = fileContent.byteStream()
            // The stream is closed from onLoad or onError, once the viewer is done with it either
            // way, and FitPolicy.WIDTH scales pages to the view's width.
            pdfView.fromStream(inputStream)
                    .pageFitPolicy(FitPolicy.WIDTH)
                    .fitEachPage(false)
                    .onLoad { inputStream.close() }
                    .onError { inputStream.close() }
                    .load()

            // The views are swapped as soon as loading starts, before onLoad reports the outcome.
            pdfView.visibility = View.VISIBLE
            statusView.visibility = View.GONE
        } catch (e: Exception) {
            // An exception while opening the stream or setting up the viewer is reported to both
            // Logger and logErrorWithThrowable before the error is shown.
            Logger.instance.exception(e, "loadPDF error")

            logErrorWithThrowable(
                throwable = e,
                context = "loadPDF error"
            )
            showLoadError()
        }
    }

    /**
     * HTTP errors, transport failures and render exceptions all end here and show the same
     * no-network wording.
     */
    private fun showLoadError() {
        // Show error message.
        statusView.setTitleText(LocalizedStrings.getNoNetworkTitle())
        statusView.setBodyText(LocalizedStrings.getNoNetworkMessage())
        statusView.showError()
    }

    companion object {
        @JvmStatic
        fun buildIntent(context: Context, pdfUrl: String) = Intent(
            context,
            PDFViewerActivity::class.java
        ).also {
            // This key must match the one onCreate reads; with a mismatch onCreate finds no Args
            // and finishes at once.
            it.putExtra("PDF_VIEWER_ACTIVITY_ARGS_KEY", Args(
                pdfUrl = pdfUrl
            ))
        }

        fun createIntent(context: Context, pdfUrl: String) = buildIntent(context, pdfUrl)
        fun newIntent(context: Context, pdfUrl: String) = buildIntent(context, pdfUrl)
    }
}

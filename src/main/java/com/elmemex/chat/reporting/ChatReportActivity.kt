/*
 * Hosts the screen for reporting a chat message. It reads thread and message arguments, places a
 * ChatReportView in the toolbar container, and hands submission to a ChatReportController. The
 * view and controller call back here through the Observer and Listener methods for typed text,
 * submit, state, success and errors. The text typed so far lives in a copy of Args saved in
 * onSaveInstanceState, so a recreated activity passes it to a new controller. Page views, cancel
 * and submit are logged with the thread and message ids.
 */
package com.elmemex.chat.reporting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.widget.FrameLayout
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.chat.reporting.success.ChatReportSuccessActivity
import kotlinx.parcelize.Parcelize
import unnamed.ActivityStarter
import unnamed.ChatMessageItemViewModel
import unnamed.ChatMessageReport
import unnamed.ChatThreadId
import unnamed.ErrorDialogs
import unnamed.EventLogger
import unnamed.EventParams
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.UserPreferences
import unnamed.hideKeyboard

class ChatReportActivity : GgmActionBarActivity(),
                           ChatReportView.Observer,
                           ChatReportController.Listener {

    // region Serialization

    @Parcelize
    data class Args(
        val threadId: ChatThreadId,
        val message: ChatMessageItemViewModel,
        val reportDetails: String? = null // Text to remember across rotations
    ) : Parcelable {
        companion object {
            /**
             * One key serves both the intent extra and the saved bundle, so both can be read the
             * same way.
             */
            const val ARGS_KEY = "CHAT_REPORT_ARGS_KEY"
        }
    }

    companion object {
        fun createIntent(context: Context, args: Args): Intent {
            return Intent(context, ChatReportActivity::class.java).apply {
                putExtra(Args.ARGS_KEY, args)
            }
        }
    }

    // endregion

    // region Properties

    private lateinit var args: Args
    /**
     * This controller sends the report and reports back through the Listener methods.
     */
    private lateinit var dataManager: ChatReportController
    private lateinit var chatReportView: ChatReportView

    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)

        val currentUser = UserPreferences(this).user
        val apiKey = currentUser.apiKey
        // The reader is given both the intent extras and the saved bundle under the same key.
        val reportArgs = IntentArgsReader.read(intent.extras, savedInstanceState, Args.ARGS_KEY, Args::class.java)

        // finish() during onCreate skips onStart and onResume, so they never read the unset
        // lateinit args.
        if (reportArgs == null || apiKey.isNullOrBlank()) {
            Logger.log("onCreate - args is invalid: $reportArgs, apiKey is blank: ${apiKey.isNullOrBlank()}")
            finish()
            return
        }

        // args must be set before any later callback reads it.
        args = reportArgs

        // The first state of the view is built only from the company name.
        val chatReportViewModel = ChatReportViewModel.Companion.from(currentUser.company.name)
        val chatReportView = ChatReportView(this).apply {
            accept(chatReportViewModel)
            setObserver(this@ChatReportActivity)
        }
        // The property is assigned so onStateChanged can redraw this view later.
        this.chatReportView = chatReportView

        val controllerContainer = findViewById<FrameLayout>(R.id.controller_container)
        controllerContainer.addView(chatReportView)

        val chatMessageReport = ChatMessageReport.from(reportArgs.threadId, reportArgs.message)
        // The controller starts from the saved reportDetails, so text restored after rotation is
        // kept. It shares the activity's composite disposable.
        dataManager = ChatReportController(
            reportDetails = reportArgs.reportDetails,
            observer = this,
            disposable = activityCompositeDisposable,
            reportChatMessageOperation = chatMessageReport,
            companyName = currentUser.company.name
        )
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, including returns from other screens, so one visit can log
        // several page views.
        val logParams = EventParams()
            .put("thread_id", args.threadId.value)
            .put("message_id", args.message.messageId.value)

        lifecycleHelper.trackPageViewWith(
            EventLogger.PageViewEvent.ChatMessageReport,
            logParams
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // args already holds the latest details from onDetailsChanged, so the saved copy carries
        // unsent text.
        outState.putParcelable(Args.ARGS_KEY, args)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        setActionBarTitle(LocalizedStrings.getChatReportMessageNavTitle())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow logs a cancel and then goes through the back dispatcher, so registered
            // callbacks run as they would for system back.
            android.R.id.home -> {
                val logParams = EventParams()
                    .put("thread_id", args.threadId.value)
                    .put("message_id", args.message.messageId.value)

                lifecycleHelper.trackInteractionWith(
                    EventLogger.AppInteractionEvent.ChatReportMessageCancel,
                    logParams
                )

                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // endregion

    // region ChatReportView.Observer and ChatReportController.Listener implementation

    override fun onEditTextTapped() {
        // Follows the same path as onSubmit: it hides the keyboard and tries to submit.
        hideKeyboard(this)
        submitReport()
    }

    override fun onSubmit() {
        hideKeyboard(this)
        submitReport()
    }

    override fun onStateChanged(viewModel: ChatReportViewModel) {
        // Each new state from the controller is redrawn by the view.
        chatReportView.accept(viewModel)
    }

    override fun onDetailsChanged(details: String?) {
        // Copying the text into args keeps it for onSaveInstanceState. The controller is also
        // given the same text.
        args = args.copy(reportDetails = details)
        dataManager.setReportDetails(details)
    }

    override fun onSuccess() {
        openSuccessScreen()
    }

    override fun onError(throwable: Throwable) {
        // Errors that arrive after finishing show no dialog on the closing screen.
        if (isFinishing) {
            return
        }

        val dialog = ErrorDialogs.create(this, throwable)
        DialogDisplayManager.showDialogWithLifecycle(dialog)
    }

    // endregion

    // region Navigation

    private fun openSuccessScreen() {
        // The success screen receives the thread id and the reported message's id.
        val args = ChatReportSuccessActivity.Args(
            threadId = args.threadId,
            messageId = args.message.messageId
        )

        // This activity is not finished here, so it stays on the back stack under the success
        // screen.
        ActivityStarter.start(
            this,
            ChatReportSuccessActivity.createIntent(this, args)
        )
    }

    // endregion

    // region Private methods

    private fun submitReport() {
        val details = args.reportDetails
        // Nothing is logged or sent while finishing, or when the text is null or empty.
        if (isFinishing || details.isNullOrEmpty()) {
            return
        }

        val logParams = EventParams()
            .put("thread_id", args.threadId.value)
            .put("message_id", args.message.messageId.value)

        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.ChatReportMessageSubmit,
            logParams
        )

        // The result arrives through onSuccess or onError.
        dataManager.submitReport(details)
    }

    // endregion
}

/*
 * Shows a confirmation screen after a chat message report, hosting a ChatReportSuccessView in the
 * standard toolbar container. Launcher.createIntent starts it with Args holding a thread id and a
 * message id. onCreate hands the intent extras, saved state and key to IntentArgsReader, and
 * finishes if that yields null. The args are saved again in onSaveInstanceState and sent with the
 * page view in each onResume. The view's done button closes the activity through onDismiss.
 */
package com.elmemex.chat.reporting.success

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import android.widget.FrameLayout
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import unnamed.AnalyticsEvent
import unnamed.ChatMessageId
import unnamed.ChatThreadId
import unnamed.EventLogger
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.UserPreferences

class ChatReportSuccessActivity : GgmActionBarActivity(), ChatReportSuccessView.Observer {

    /**
     * Convenience-class to launch the ChatReportSuccessActivity.
     */
    companion object Launcher {
        /**
         * The same key is used for the intent extra and the saved-state bundle, so both places can
         * be read back with it.
         */
        private const val CHAT_REPORT_SUCCESS_ARGS_KEY = "CHAT_REPORT_SUCCESS_ARGS_KEY"

        fun createIntent(context: Context, args: Args): Intent {
            return Intent(context, ChatReportSuccessActivity::class.java).apply {
                putExtra(CHAT_REPORT_SUCCESS_ARGS_KEY, args)
            }
        }
    }

    /**
     * Arguments required to launch the activity.
     */
    data class Args(
        val threadId: ChatThreadId,
        val messageId: ChatMessageId
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Args> = ArgsCreator()
        }
        /**
         * Reads the thread id, then the message id, matching the write order in writeToParcel.
         * Changing one order without the other swaps or corrupts the values.
         */
        class ArgsCreator : Parcelable.Creator<Args> {
            override fun createFromParcel(parcel: Parcel): Args {
                return Args(
                    threadId = ChatThreadId.CREATOR.createFromParcel(parcel),
                    messageId = ChatMessageId.CREATOR.createFromParcel(parcel)
                )
            }
            override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
        }
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.run {
                threadId.writeToParcel(this, flags)
                messageId.writeToParcel(this, flags)
            }
        }
        override fun describeContents(): Int = 0
    }

    /**
     * Assigned only once valid args are read in onCreate. onResume and onSaveInstanceState read
     * it.
     */
    private lateinit var args: Args

    // ChatReportSuccessView.Observer

    override fun onDismiss() {
        // Repeated taps on done after the first one return here instead of calling finish again.
        if (isFinishing) {
            return
        }

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.standard_toolbar_container_activity)

        val userPreferences = UserPreferences(this)
        val user = userPreferences.getUser()
        val companyName = user.company.name
        // This local shadows the property. The property is assigned only on the non-null branch.
        val args = IntentArgsReader.readArgs(
            intent.extras,
            savedInstanceState,
            CHAT_REPORT_SUCCESS_ARGS_KEY,
            Args::class.java
        )
        if (args == null) {
            Logger.error("onCreate - args is invalid: $args")
            finish()
            return
        } else {
            this.args = args
        }

        // The view is built in code and filled from the signed-in user's company name before it is
        // added to the container.
        val view = ChatReportSuccessView(this)
        view.accept(ChatReportSuccessViewModel.createForCompany(companyName))
        view.observer = this
        val controllerContainer: FrameLayout = findViewById(R.id.controller_container)
        controllerContainer.addView(view)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up button goes through the back dispatcher, so it behaves like the
                // system back action.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, so returning to this screen logs another page view with the same
        // thread and message ids.
        lifecycleHelper.trackPageViewWith(
            EventLogger.PageViewEvent.ChatMessageReportSuccess,
            AnalyticsEvent()
                // Thread ID
                .put("thread_id", args.threadId.value)
                .put("message_id", args.messageId.value)
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the launch key so that a recreated activity gets the args back through
        // savedInstanceState.
        outState.putParcelable(CHAT_REPORT_SUCCESS_ARGS_KEY, args)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The title is set on each start rather than once in onCreate.
        setViewTitle(LocalizedStrings.getChatReportMessageNavTitle())
    }
}

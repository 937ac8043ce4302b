package com.elmemex.nudgefeed.opentext

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import unnamed.AnalyticsEvent
import unnamed.EventLogger
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Nudge
import unnamed.NudgeOpenTextViewModel
import unnamed.NudgeType
import unnamed.ToolbarFragment

class NudgeOpenTextFragment : ToolbarFragment, NudgeOpenTextView.Observer {
    // Create a new fragment with a [request] Nudge
    constructor(request: Nudge) :
        this(bundleOf("request_key" to request))

    // Create a new fragment with a bundle
    constructor(args: Bundle?) : super(args) {
        if (args == null) {
            activity?.finish()
            return
        }

        // Check if args is valid, otherwise exit the fragment
        val request = IntentArgsReader.getParcelable(
            args,
            "request_key",
            Nudge::class.java
        )
        if (request == null) {
            activity?.finish()
            return
        }

        this.request = request
        this.viewModel = NudgeOpenTextViewModel(
            question = request.question,
            confidential = request.confidential,
            buttonColor = request.buttonColor
        )
    }

    private lateinit var request: Nudge
    private lateinit var viewModel: NudgeOpenTextViewModel


    /*region Lifecycle*/
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // Track to the event bus
        val event = AnalyticsEvent()
            .put("nudge_id", request.id)

        eventBus.trackPageViewWith(
            EventLogger.PageViewEvent.NudgeOpenText,
            event
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return NudgeOpenTextView(container.context).apply {
            // Set the view observer and push the view model
            observer = this@NudgeOpenTextFragment
            accept(viewModel)
        }
    }
    /*endregion*/

    /*region NudgeOpenTextView.Observer overrides*/
    // The [NudgeOpenTextView.Observer] onSubmit function
    override fun onSubmit(response: String) {
        // Track to the event bus
        val event = AnalyticsEvent()
            .put("nudge_id", request.id)

        eventBus.trackInteractionWith(
            EventLogger.AppInteractionEvent.SubmitNudgeOpenText,
            event
        )

        // Finish with the response
        finishWithResult(response = response)
    }

    // The [NudgeOpenTextView.Observer] onSkip function
    override fun onSkip() {
        // Track to the event bus
        val event = AnalyticsEvent()
            .put("nudge_id", request.id)

        eventBus.trackInteractionWith(
            EventLogger.AppInteractionEvent.SkipNudgeOpenText,
            event
        )

        // Finish null since the response is optional
        finishWithResult(response = null)
    }

    // Close the current activity with the response
    private fun finishWithResult(response: String?) {
        // Create an intent to send back the updated nudge
        val resultRequest = request.copyWithResponse(response)
        val intent = Intent()
        intent.putExtra("open_text_result_key", resultRequest)

        // Return the bundle
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }
    /*endregion*/

    /*region ToolbarFragment*/
    override fun getToolbarTitle(): String? {
        return when (request.type) {
            NudgeType.REMINDER -> {
                LocalizedStrings.getNudgeFeedReminderTitle()
            }

            NudgeType.KNOWLEDGE -> {
                LocalizedStrings.getNudgeFeedQuizTitle()
            }

            NudgeType.SURVEY,
            NudgeType.BEHAVIOR,
            NudgeType.CONFIDENCE -> {
                LocalizedStrings.getNudgeFeedSurveyTitle()
            }

            else -> {
                null
            }
        }
    }

    override fun getToolbarContentState(): ToolbarFragment.ToolbarContentState {
        return ToolbarFragment.ToolbarContentState.TITLE
    }
    /*endregion*/
}

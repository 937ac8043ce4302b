/*
 * Reads the registration session from the intent or the saved state, builds the form with a label
 * taken from the company or a default, and waits for the user to submit or skip. Submitting trims
 * the text and sends it through UserService on an IO thread. Back on the main thread, it either
 * shows an error dialog or moves on with the session updated with the returned user; skipping
 * moves on with the session unchanged. Both paths end in next, which asks RegistrationNavigator
 * for the following screen. The requestInFlight flag is set when the request is subscribed and
 * cleared when it ends, and it keeps a second submit or a skip from starting while one is pending.
 */
package com.elmemex.registration.employeeid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.common.view.pagetitle.PageTitleView
import com.elmemex.common.view.validatetext.ValidateEditText
import com.elmemex.registration.RegistrationNavigator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.ActivityStarter
import unnamed.ButtonStyles
import unnamed.ErrorDialogs
import unnamed.EventLogger
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.PageTitleState
import unnamed.RegistrationSession
import unnamed.ServiceLocator
import unnamed.ThemeColors
import unnamed.UserPreferences
import unnamed.UserService
import unnamed.addDisposable
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The registration step that asks for the user's unique id in the company: its employee id, or
 * what the company's uniqueIdLabel names. The id is saved on the server; it may also be skipped.
 */
class RegisterEmployeeIdActivity : GgmActionBarActivity() {

    companion object {
        private const val SESSION_KEY = "registration_session_extra"

        fun createIntent(context: Context, registrationSession: RegistrationSession): Intent {
            val intent = Intent(context, RegisterEmployeeIdActivity::class.java)
            // The registration's earlier screens stay out of reach, as on the steps after this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra(SESSION_KEY, registrationSession)
            return intent
        }
    }

    /**
     * Set once in onCreate and written back in onSaveInstanceState under the same key, so a
     * recreated activity can read it from the saved state.
     */
    private lateinit var session: RegistrationSession
    private lateinit var uniqueIdEditText: ValidateEditText
    private lateinit var nextButton: TextView
    private lateinit var progressBar: ProgressBar
    private val requestInFlight = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)

        // With neither the extras nor the saved state holding a session the screen cannot work, so
        // it throws rather than finishing.
        session = IntentArgsReader.read(intent.extras, savedInstanceState, SESSION_KEY, RegistrationSession::class.java)
            ?: throw IllegalArgumentException("parameters were not correctly passed into this activity - RegistrationSession is null")

        val container = findViewById<FrameLayout>(R.id.controller_container)
        container.setBackgroundColor(ThemeColors.background)
        View.inflate(this, R.layout.register_employee_id_view, container)

        // A null or blank company label falls back to the default string; for example, a label of
        // only spaces becomes the default.
        val label = session.user.company.uniqueIdLabel?.takeUnless { it.isBlank() }
            ?: LocalizedStrings.getRegisterEmployeeIdDefault()

        findViewById<PageTitleView>(R.id.register_employee_id_page_title_view).accept(PageTitleState(
            LocalizedStrings.getRegisterEmployeeIdTitle(label),
            LocalizedStrings.getRegisterEmployeeIdSubtitle(session.email)))

        uniqueIdEditText = findViewById<ValidateEditText>(R.id.register_employee_id_edit_text).apply {
            title = label
            imeOptions = EditorInfo.IME_ACTION_DONE
            setObserver(object : ValidateEditText.ValidationListener {
                override fun onTextChanged(text: String) {
                    // Any edit clears the invalid mark that submit sets on empty input; the button
                    // is enabled only for non-blank text, so spaces alone keep it off.
                    valid = true
                    nextButton.isEnabled = text.isNotBlank()
                }

                override fun onFieldFocused() {
                    submit()
                }
            })
        }

        nextButton = findViewById<TextView>(R.id.register_employee_id_next_button).apply {
            text = LocalizedStrings.getNextButtonTitle()
            ButtonStyles.applyStyle(this, ThemeColors.accentColor())
            // Enabled once there is an id to send.
            isEnabled = false
            setOnClickListener { submit() }
        }

        findViewById<TextView>(R.id.register_employee_id_skip_button).apply {
            text = LocalizedStrings.getRegisterEmployeeIdSkipButton()
            ButtonStyles.applyTextButtonStyle(this, ThemeColors.accentColor())
            setOnClickListener { skip() }
        }

        progressBar = findViewById<ProgressBar>(R.id.register_employee_id_progress_bar).apply {
            visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        setBackButtonVisible(false)
    }

    override fun onResume() {
        super.onResume()
        lifecycleHelper.trackPageView(EventLogger.PageViewEvent.EmployeeID)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(SESSION_KEY, session)
        super.onSaveInstanceState(outState)
    }

    /** Saves the id on the server and goes on with the user it answers with. */
    private fun submit() {
        // Trimmed before both the check and the send, so "  42 " is sent as "42" and "   " is
        // treated as empty.
        val uniqueId = uniqueIdEditText.text.trim()
        if (uniqueId.isEmpty()) {
            uniqueIdEditText.valid = false
            return
        }
        // Checked after the empty test, so empty input is still marked invalid while a request
        // runs.
        if (requestInFlight.get()) return

        lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.EmployeeIdSubmit)

        activityCompositeDisposable.addDisposable(
            ServiceLocator.getInstance().getService(UserService::class.java).updateUniqueId(uniqueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Runs on the thread that subscribes, here the main thread, before the request
                    // starts, so a second tap right after already sees the flag set.
                    requestInFlight.set(true)
                    progressBar.visibility = View.VISIBLE
                }
                .doFinally {
                    // Clears the flag and hides the progress bar on success, error and disposal
                    // alike, so a failed request leaves the screen ready for another try.
                    requestInFlight.set(false)
                    progressBar.visibility = View.GONE
                }
                .subscribeBy(
                    { error ->
                        if (!isFinishing) DialogDisplayManager.showDialog(ErrorDialogs.create(this, error))
                    },
                    { user -> next(session.withUser(user)) }
                )
        )
    }

    /** Goes on without an id; the user can give it later. */
    private fun skip() {
        // A skip while a submit is pending is ignored, so only that request's result moves the
        // user on.
        if (requestInFlight.get()) return
        lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.EmployeeIdSkip)
        next(session)
    }

    private fun next(session: RegistrationSession) {
        ActivityStarter.start(this, RegistrationNavigator(this, UserPreferences(this)).completeEmployeeId(session))
    }
}

/*
 * Runs the group confirmation screen. It reads GroupConfirmationArgs from the intent or the saved
 * state, passes the groups to a GroupConfirmationDataManager, and shows them in a
 * GroupConfirmationView. Tapping a row launches a registration step through resultLauncher. The
 * step's result goes back into the data manager through updateStep, which publishes new state to
 * the view. Tapping the footer button submits the selected group ids, and on success the flag in
 * args decides between the holding page and finishing registration through RegistrationNavigator.
 * The data manager shares this activity's CompositeDisposable, which onDestroy disposes.
 */
package com.elmemex.ulr.confirmation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.elmemex.DialogDisplayManager
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.holding.HoldingActivity
import com.elmemex.registration.RegistrationNavigator
import com.elmemex.ulr.selection.GroupSelectionItem
import io.reactivex.disposables.CompositeDisposable
import unnamed.AccountRegistrationSession
import unnamed.ActivityStarter
import unnamed.Analytics
import unnamed.ErrorDialogs
import unnamed.GroupConfirmationArgs
import unnamed.GroupConfirmationState
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.RegistrationLaunchInput
import unnamed.RegistrationResult
import unnamed.RegistrationResultContract
import unnamed.RegistrationSession
import unnamed.User2
import unnamed.UserGroupRepository
import unnamed.UserPreferences
import unnamed.toItems
import unnamed.toViewModel

/**
 * Activity which show the group confirmation page
 */
class GroupConfirmationActivity: GgmActionBarActivity() {

    companion object {

        /** The group step of a registration, made from the registering user (the welcome screen's way in). */
        val intentFactory = RegistrationIntents()

        /**
         * Creates a new intent from a new user launch input object.
         */
        fun createRegistrationIntent(
            context: Context,
            registrationSession: RegistrationSession
        ): Intent {
            // The row items are built from the session's registration groups when the intent is
            // created, and false is passed as the last argument, where createIntent passes true.
            val intent = Intent(context, GroupConfirmationActivity::class.java)
            val args = GroupConfirmationArgs(
                registrationSession,
                GroupConfirmationItemViewModel.FACTORY.createList(registrationSession.getRegistrationGroups()),
                false)
            intent.apply {
                putExtra("GROUP_CONFIRMATION_ARGS_KEY", args)
            }
            return intent
        }

        /**
         * Creates an intent to pass into this avctivity for an existing user session.
         */
        @JvmStatic
        fun createIntent(context: Context, user: User2): Intent {
            val intent = Intent(context, GroupConfirmationActivity::class.java)
            // An existing user is wrapped in an AccountRegistrationSession, and this path passes
            // true as the last argument of GroupConfirmationArgs.
            val registrationSession: RegistrationSession = AccountRegistrationSession(user)

            val args = GroupConfirmationArgs(
                registrationSession,
                GroupConfirmationItemViewModel.FACTORY
                    .createList(registrationSession.getRegistrationGroups()),
                true)

            intent.apply {
                putExtra("GROUP_CONFIRMATION_ARGS_KEY", args)
            }
            return intent
        }
    }

    class RegistrationIntents {
        /**
         * Takes a User2 like the companion's createIntent but delegates to
         * createRegistrationIntent, so its intents carry false as the args flag instead of true.
         */
        fun createIntent(context: Context, user: User2) = createRegistrationIntent(context, AccountRegistrationSession(user))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.standard_toolbar_container_activity)
        userPrefs = UserPreferences(this)

        val openArgs = IntentArgsReader.read(
                intent.extras,
                savedInstanceState,
                "GROUP_CONFIRMATION_ARGS_KEY",
                GroupConfirmationArgs::class.java,
            )

        // Missing args crash the screen here, because the data observer, the save logic and
        // launchRegistration all read args.
        args = openArgs ?: throw IllegalArgumentException("parameters were not correctly passed into " +
                "this activity - Args is null")

        // The manager shares this activity's disposable, so a submission still in flight is
        // cancelled when onDestroy disposes it.
        val model = GroupConfirmationDataManager(
            disposable,
            UserGroupRepository.create(),
            args.groups,
            // Data behavior
            object: GroupConfirmationDataManager.DataObserver {

                override fun onStateChanged(viewModel: GroupConfirmationState) {
                    groupConfirmationView.renderState(viewModel)
                }

                override fun onError(throwable: Throwable) {
                    showError(throwable)
                }

                override fun onUserLoaded(user: User2) {
                    // Reached only after a successful submission. When args.isNewUser is true the
                    // holding page opens, otherwise the loaded user completes registration.
                    if (args.isNewUser) openHolding() else launchRegistration(user)
                }

                override fun onLoadingChanged(loading: Boolean) {
                    groupConfirmationView.setLoading(loading)
                }

            })
        // Must be assigned before the view observer can fire, since onSubmit calls dataManager.
        dataManager = model

        val vw = GroupConfirmationView(this)
        // View behavior
        vw.observer = object: GroupConfirmationView.Observer {

            override fun onItemSelected(viewModel: GroupConfirmationItemViewModel) {

                // The launch input carries the tapped step and its current picks. The
                // RegistrationResult that comes back carries a step id, which
                // handleRegistrationResult uses to find the same row.
                val session = RegistrationLaunchInput(
                    viewModel.toViewModel(),
                    viewModel.selectedGroups.toItems()
                )
                resultLauncher.launch(session)
            }

            override fun onSubmit() {

                lifecycleHelper.trackEvent(Analytics.EventName.GroupConfirmationSubmit)

                // submitSelections ignores further taps while a submission is loading.
                dataManager.submitSelections()
            }

        }
        // Must be assigned before model.refresh(), because refresh publishes state synchronously
        // through onStateChanged, which reads this lateinit property.
        groupConfirmationView = vw
        findViewById<FrameLayout>(R.id.controller_container).addView(vw)
        model.refresh()
    }

    override fun onResume() {
        super.onResume()
        lifecycleHelper.trackScreen(Analytics.ScreenName.GroupConfirmation)
    }

    /**
     * Override onSaveInstanceState to store important member variables in the bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the args with the live selections under the same key as the intent extra, so a
        // recreated activity can pass this bundle to IntentArgsReader and get back the picks made
        // after launch.
        outState.putParcelable(
            "GROUP_CONFIRMATION_ARGS_KEY",
        args.withSelections(
            dataManager.selections))
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        setUserLoggingEnabled(false)
    }

    override fun onDestroy() {
        // Disposing first cancels pending submissions, so their callbacks don't reach a destroyed
        // view.
        disposable.dispose()
        super.onDestroy()
    }

    /**
     * Handle registration result
     */
    private val resultLauncher = registerForActivityResult(RegistrationResultContract()) {
            // Registered as a property initializer, so it exists before the activity starts, as
            // registerForActivityResult requires.
            result -> this.handleRegistrationResult(result)
    }

    private fun handleRegistrationResult(result: RegistrationResult?) {
        // A null result leaves the selections unchanged. Otherwise the step's rows are replaced,
        // and an unknown step id changes nothing but still republishes the state.
        result?.let {
            val resultId = it.step.id
            val selectedItems = GroupSelectionItem.FACTORY.createList(it.selections)
            dataManager.updateStep(resultId,selectedItems)
        }
    }

    /**
     * When registration is complete, launches when launch input is ready
     * @param user User the current user
     */
    private fun launchRegistration(user: User2) {
        // Combines the session from the launch args with the user returned by the submission.
        val session = args.session.withUser(user)
        val navigator = RegistrationNavigator(this, userPrefs)
        ActivityStarter.start(this, navigator.completeUlr(session))
    }

    /**
     * Shows error
     * @param error Throwable the error to show the user
     */
    private fun showError(error: Throwable) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing) return
        DialogDisplayManager.showDialog(ErrorDialogs.create(this, error).apply {
            setTitle(LocalizedStrings.getRegisterAlertTitle())
        })
    }

    /**
     * Opens the holding page
     */
    private fun openHolding() {
        ActivityStarter.start(this, HoldingActivity.createIntent(this))
    }

    /**
     * The intent args
     */
    private lateinit var args: GroupConfirmationArgs
    /**
     * The composite disposable
     */
    private val disposable = CompositeDisposable()
    /**
     * The data models
     */
    private lateinit var dataManager: GroupConfirmationDataManager
    /**
     * The view
     */
    private lateinit var groupConfirmationView: GroupConfirmationView
    /**
     * The userPrefs
     */
    private lateinit var userPrefs: UserPreferences

}

/*
 * Hosts a HoldingView inside the layout's scroll view. The view is first bound from the user
 * cached in UserPreferences, then rebound from a fresh fetch on every resume. Every fetched or
 * updated user is written back to the preferences before the view is rebound, so the cache and the
 * screen agree. A vetted user triggers a reset to home and this screen finishes. Otherwise the
 * activity serves as the view's observer: it opens profile editing, the FAQ, settings and links,
 * updates the unique id, and confirms logout.
 */
package com.elmemex.holding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.widget.NestedScrollView
import com.elmemex.DialogDisplayManager
import com.elmemex.NavigationRouter
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import com.elmemex.profile.editprofile.EditProfileActivity
import com.elmemex.settings.SettingsActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.AlertDialogBuilder
import unnamed.ErrorDialogFactory
import unnamed.EventLogger
import unnamed.ImageSource2
import unnamed.LanguageOption
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.LogoutHelper
import unnamed.User2
import unnamed.UserPreferences
import unnamed.UserRepository
import unnamed.openWeblink

/**
 * Where a signed-in user waits until their company has vetted them. Each time it comes back into
 * view the user is fetched again; once vetted, the app moves on through the remaining gates.
 */
class HoldingActivity : GgmActionBarActivity(), HoldingView.HoldingObserver {

    private lateinit var userPreferences: UserPreferences
    private lateinit var holdingView: HoldingView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.holding_activity)
        userPreferences = UserPreferences(this)

        holdingView = HoldingView(this)
        holdingView.observer = this
        findViewById<NestedScrollView>(R.id.holding_activity_scrollview).addView(holdingView)
        // Binds the cached user at once, so the screen is filled while onResume's fetch is still
        // running.
        holdingView.bind(HoldingViewModel(userPreferences.user))
    }

    override fun onStart() {
        super.onStart()
        setActionBarVisible(false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from profile editing or settings refreshes the
        // vetting state. firstOrError takes just the first emitted user. A failure is only logged,
        // which leaves the last binding on screen.
        addDisposable(UserRepository.instance().fetchUser()
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user -> onUserFetched(user) }, { Logger.error(it, "HoldingActivity - fetching the user failed") }))
    }

    private fun onUserFetched(user: User2) {
        userPreferences.setUser(user)
        if (user.isVetted) {
            NavigationRouter.resetToHome().start(this)
            finish()
        } else {
            holdingView.bind(HoldingViewModel(user))
        }
    }

    // region HoldingObserver

    override fun openEditProfile() {
        startActivity(EditProfileActivity.newIntent(this))
    }

    override fun openFaq() {
        lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.Faq)
        openWeblink(this, LocalizedStrings.getFaqLink())
    }

    override fun openSettings() {
        startActivity(SettingsActivity.createIntent(this))
    }

    override fun onTextLinkClicked(url: String) {
        lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.OpenTextUrl)
        openWeblink(this, url)
    }

    override fun onUpdateUniqueId(uniqueId: String) {
        lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.UpdateUniqueId)
        // On success, the returned user replaces the cached one and the view is rebound before the
        // success dialog appears; the dialog's message quotes the id that was just sent. On
        // failure, an error dialog is shown only while the activity is not finishing.
        addDisposable(UserRepository.instance().updateUniqueId(uniqueId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ user ->
                userPreferences.setUser(user)
                holdingView.bind(HoldingViewModel(user))
                DialogDisplayManager.showDialog(AlertDialogBuilder(this)
                    .setTitle(LocalizedStrings.getHoldingUpdateUniqueIdSuccessTitle())
                    .setMessage(LocalizedStrings.getHoldingUpdateUniqueIdSuccessMessage(uniqueId))
                    .setPositiveButton(LocalizedStrings.getOkButtonTitle(), null)
                    .create())
            }, { error ->
                if (!isFinishing) DialogDisplayManager.showDialog(ErrorDialogFactory.createErrorDialog(this, error))
            }))
    }

    override fun showLogoutDialog() {
        DialogDisplayManager.showDialog(AlertDialogBuilder(this)
            .setTitle(LocalizedStrings.getSettingsLogoutAlertTitle())
            .setMessage(LocalizedStrings.getSettingsLogoutAlertMessage())
            .setPositiveButton(LocalizedStrings.getLogoutButtonTitle()) { _, _ ->
                lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.Logout)
                // Only the positive button logs out. Each of the two buttons records its own
                // interaction event.
                LogoutHelper.logout()
            }
            .setNegativeButton(LocalizedStrings.getCancelButtonTitle()) { _, _ ->
                lifecycleHelper.trackInteraction(EventLogger.AppInteractionEvent.LogoutCancel)
            }
            .create())
    }

    // endregion

    /**
     * The user as the holding view shows them; the unique id section is offered when the company
     * identifies its people by one (its label, such as "Employee ID").
     */
    private class HoldingViewModel(user: User2) : LanguageOption {
        /**
         * A missing label becomes the empty string, which makes isSelected false.
         */
        private val uniqueIdLabel = user.company.uniqueIdLabel.orEmpty()

        /**
         * LanguageOption's fields serve as slots here. type carries the photo, code the input
         * placeholder, description the current id, and tag the button title. The placeholder and
         * the button title are both built from the label; for example, a label of "Employee ID"
         * goes into both strings.
         */
        override val type: ImageSource2 = ImageSource2.fromUrl(user.photoUrl)
        override val name: String = user.firstName
        override val isSelected: Boolean = uniqueIdLabel.isNotBlank()
        override val code: String = LocalizedStrings.getHoldingUpdateUniqueIdPlaceholder(uniqueIdLabel)
        /**
         * A user with no id yet gets an empty string.
         */
        override val description: String = user.employeeUniqueId.orEmpty()
        override val tag: String = LocalizedStrings.getHoldingUpdateUniqueIdButton(uniqueIdLabel)
    }

    companion object {
        /**
         * NEW_TASK together with CLEAR_TASK makes this the only activity in a fresh task, so back
         * leaves the app instead of returning to an earlier screen.
         */
        fun createIntent(context: Context): Intent = Intent(context, HoldingActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}

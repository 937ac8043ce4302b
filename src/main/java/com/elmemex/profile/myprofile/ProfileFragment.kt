/*
 * Shows the stored user's profile inside a toolbar screen. onCreate reads preferences and builds
 * the data manager with two feature flags and a disposable container from createDisposables().
 * onCreateView creates MyProfileView and registers the fragment as its observer. Each onResume and
 * each pull-to-refresh asks the data manager to load, and the finished rows come back through
 * onRowsReady into the view. An Edit toolbar button opens the edit screen, and pin taps open the
 * lifetime points screen.
 */
package com.elmemex.profile.myprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.common.fragment.ToolbarFragment
import com.elmemex.pin.lifetimepoints.LifetimePointsActivity
import com.elmemex.profile.editprofile.EditProfileActivity
import unnamed.EventLogger
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.UserPreferences
import unnamed.ViewItem
import unnamed.addToolbarTextButton

class ProfileFragment : ToolbarFragment(), ProfileDataManager.RowsCallback, MyProfileView.Observer {

    //region Properties
    //------------------------------------------------------------------------------------------

    private lateinit var userPrefs: UserPreferences
    /**
     * Assigned in onCreate, which runs before onCreateView and onResume, so the refresh and resume
     * paths can rely on it.
     */
    private lateinit var dataManager: ProfileDataManager

    //------------------------------------------------------------------------------------------
    //endregion

    //region ToolbarFragment
    //------------------------------------------------------------------------------------------

    override fun getToolbarTitle(): String =
        LocalizedStrings.getMyProfileTitle()

    //------------------------------------------------------------------------------------------
    //endregion

    //region Interface
    //------------------------------------------------------------------------------------------

    private fun launchEditProfile() {
        // Navigation is skipped when the fragment is detached or its activity is finishing.
        activity?.takeIf { !it.isFinishing }?.let { activity ->
            Logger.info("launchEditProfileScreen")
            startActivity(EditProfileActivity.newIntent(activity))
        }
    }

    //------------------------------------------------------------------------------------------
    //endregion

    //region RowsCallback
    //------------------------------------------------------------------------------------------

    override fun onRowsReady(rowItems: List<ViewItem>) {
        // view is null before onCreateView and after the view is destroyed; that case, like any
        // other view type, is only logged and the rows are dropped.
        view.let {
            if (it is MyProfileView) {
                it.setItems(rowItems)
                return
            }

            Logger.error("Could not access view: $it of type ${MyProfileView::class.java.name}")
        }
    }

    //------------------------------------------------------------------------------------------
    //endregion

    //region MyProfileView
    //------------------------------------------------------------------------------------------

    override fun onRefresh() {
        // Passes the user as currently held in preferences.
        dataManager.loadData(userPrefs.user)
    }

    override fun onPinClicked() {
        activity?.takeIf { !it.isFinishing }?.let { activity ->
            Logger.info("onClickPin")
            startActivity(LifetimePointsActivity.navigator.createIntent(activity))
        }
    }

    //------------------------------------------------------------------------------------------
    //endregion

    //region Lifecycle
    //------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize properties
        val context = requireContext()
        userPrefs = UserPreferences(context)
        val apiKey = userPrefs.user.apiKey

        // hasCheersFeature fills isAllowed and hasAchievementFeature fills isEnabled; either being
        // true turns on the pin summary request.
        dataManager = ProfileDataManager(
            apiKey,
            userPrefs.hasCheersFeature(),
            userPrefs.hasAchievementFeature(),
            createDisposables(),
            this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val menuItem = LocalizedStrings.getEditButtonTitle().let {
            menu.addToolbarTextButton(it)
        }

        menuItem.setOnMenuItemClickListener {
            launchEditProfile()
            // Returning true marks the click as handled.
            true
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set toolbar options
        setHasOptionsMenu(true)

        // UI state
        MyProfileView(inflater.context).apply {
            observer = this@ProfileFragment
        }.also {
            // Returning from inside also makes the new view, with its observer already set, the
            // fragment's root view.
            return it
        }
    }

    override fun onResume() {
        super.onResume()

        // Log page view event
        eventLogger.trackPageView(EventLogger.PageViewEvent.MyProfile)

        // Load data
        dataManager.loadData(userPrefs.user)
    }

    //------------------------------------------------------------------------------------------
    //endregion
}

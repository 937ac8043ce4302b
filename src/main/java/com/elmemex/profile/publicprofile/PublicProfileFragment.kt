/*
 * Shows another user's public profile in a toolbar fragment; the fragment is both the display
 * target of PublicProfilePresenter and the observer of taps in PublicProfileView. onCreate reads
 * the arguments (or saved state) and builds the presenter, and onSaveInstanceState writes them
 * back under the same key. Data loads on every resume and on refresh, and presenter results reach
 * the view only while the root view is a PublicProfileView. Report and block taps show a
 * confirmation dialog before anything happens; blocking then logs analytics and calls the
 * presenter's toggleFavorite, whose flag also picks the dialog wording.
 */
package com.elmemex.profile.publicprofile

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elmemex.DialogDisplayManager
import com.elmemex.common.fragment.ToolbarFragment
import com.elmemex.common.fragment.ToolbarFragment.ToolbarContentState
import com.elmemex.pin.cheers.GiveCheersActivity
import com.elmemex.pin.history.PublicPinHistoryActivity
import unnamed.AlertDialogBuilder
import unnamed.Analytics
import unnamed.Contact
import unnamed.DiffItem
import unnamed.EventParams
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.UserPreferences

class PublicProfileFragment : ToolbarFragment(), PublicProfilePresenter.PresenterView, PublicProfileView.PublicProfileObserver {

    /**
     * Always assigned in onCreate before any other member reads it, so the lateinit never fails
     * afterwards.
     */
    private lateinit var args: PublicProfileArgs

    private lateinit var userPrefs: UserPreferences
    private lateinit var dataManager: PublicProfilePresenter

    //region - Constructor and recreation
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = IntentArgsReader.read(arguments, savedInstanceState, "PUBLIC_PROFILE_ARGS_KEY", PublicProfileArgs::class.java)
        // A fallback keeps args initialized when neither the arguments nor the saved state hold an
        // entry for the key.
        this.args = args ?: PublicProfileArgs("")

        // Create the dependencies
        userPrefs = UserPreferences(requireContext())
        // The sixth argument is true only when the viewed user id equals the stored signed-in
        // user's id; the last argument routes presenter callbacks back into this fragment.
        dataManager = PublicProfilePresenter(
                requireContext(),
                userPrefs.user.authToken,
                this.args.userId,
                userPrefs.hasCheersFeature(),
                userPrefs.hasAchievementFeature(),
                this.args.userId == userPrefs.user.id,
                getRxJavaDisposable(),
                userPrefs,
                this
        )
    }
    //endregion

    //region - ToolbarFragment
    override fun getDefaultToolbarContentState(): ToolbarContentState {
        return ToolbarContentState.EMPTY
    }
    //endregion

    //region - Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        // The root view is built in code, and the presenter callbacks below later cast `view` back
        // to this type.
        return PublicProfileView(inflater.context).apply {
            setObserver(this@PublicProfileFragment)
        }
    }

    /**
     * Runs on every resume, so returning from the history or cheers screens logs another page view
     * and reloads with true, while a manual refresh passes false.
     */
    override fun onResume() {
        super.onResume()

        // Analytics
        getAnalyticsSystem().trackPageViewWith(Analytics.ScreenName.PublicProfile,
                EventParams()
                        .put("user_id", args.userId))

        // Start the data loading
        dataManager.loadData(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Same key that onCreate reads and newInstance writes, so a recreated fragment gets the
        // same userId.
        outState.putParcelable("PUBLIC_PROFILE_ARGS_KEY", args)

        super.onSaveInstanceState(outState)
    }
    //endregion

    //region - PublicProfileView.PublicProfileObserver
    override fun onRefresh() {
        dataManager.loadData(false)
    }

    /**
     * Despite its name, this opens the pin history screen; nothing happens until the presenter
     * holds a profile with a user.
     */
    override fun onRetry() {
        // Validate the UI state
        val activity = activity
        if (activity == null || activity.isFinishing) {
            return
        }

        // Data preparation
        val profile = dataManager.profile ?: return
        val user = profile.user ?: return
        Logger.instance.debug("onClickPin - public profile user: $user")

        // Event handling
        val intent = PublicPinHistoryActivity.newIntent(activity, args.userId, user.firstName)
        startActivity(intent)
    }

    /**
     * Opens the give-cheers screen for the viewed user. args.userId must parse as an Int here, or
     * toInt throws NumberFormatException.
     */
    override fun onShow() {
        // Validate the UI state
        val activity = activity
        if (activity == null || activity.isFinishing) {
            return
        }

        // Data preparation
        val profile = dataManager.profile ?: return
        val user = profile.user ?: return
        Logger.instance.debug("onclickGiveCheersButton - public profile user: $user")

        // Event handling
        val sendingUser = Contact(args.userId.toInt(),
                user.firstName, user.lastName, user.profilePhotoUrl)

        // Analytics
        getAnalyticsSystem().trackPageViewWith(Analytics.ScreenName.GiveCheers,
                EventParams()
                        .put("source", EventParams.Source.Public_Profile)
        )

        // Event handling
        val intent = GiveCheersActivity.newIntent(activity, sendingUser)
        startActivity(intent)
    }
    //endregion

    //region - PublicProfilePresenter.PresenterView
    override fun showLoading() {
        // `view` is null before onCreateView and after the view is destroyed; in that case the
        // update is dropped and logged instead of throwing.
        val view = view
        if (view is PublicProfileView) {
            view.showLoading()
        } else {
            Logger.instance.error("Could not access view: $view of type ${PublicProfileView::class.java.name}")
        }
    }

    /**
     * Same guard as showLoading: rows are handed to the view only while it exists.
     */
    override fun showRows(rowItems: List<DiffItem>) {
        val view = view
        if (view is PublicProfileView) {
            view.setItems(rowItems)
        } else {
            Logger.instance.error("Could not access view: $view of type ${PublicProfileView::class.java.name}")
        }
    }

    /**
     * Errors are shown by the view itself; without a view they are only logged.
     */
    override fun onError(throwable: Throwable) {
        val view = view
        if (view is PublicProfileView) {
            view.handleError(throwable)
        } else {
            Logger.instance.error("Could not access view: $view of type ${PublicProfileView::class.java.name}")
        }
    }
    //endregion

    //region - Event handling
    override fun onOptionClicked() {
        // Needs a loaded user so the confirmation message can include the full name; otherwise the
        // tap is ignored.
        val activity = activity
        if (activity == null || activity.isFinishing) {
            return
        }

        val profile = dataManager.profile ?: return
        val user = profile.user ?: return

        val dialog = AlertDialogBuilder(activity)
            .setTitle(LocalizedStrings.getPublicProfileReportUserTitle())
            .setMessage(LocalizedStrings.getReportUserConfirmationMessage(user.fullName))
            .setPositiveButton(LocalizedStrings.getConfirmButtonTitle(), { _, _ -> onReportDialogConfirm() })
            .setNegativeButton(LocalizedStrings.getCancelButtonTitle(), null)
            .create()

        DialogDisplayManager.showDialog(dialog)
    }

    override fun onToggleClicked() {
        val activity = activity
        if (activity == null || activity.isFinishing) {
            return
        }

        val profile = dataManager.profile ?: return
        val user = profile.user ?: return

        // The wording depends on the presenter's favorite flag: true gives the unblock title and
        // message, false gives the block ones.
        val title: String?
        val message: String?

        if (dataManager.favorite.get()) {
            title = LocalizedStrings.getPublicProfileUnblockUserTitle()
            message = LocalizedStrings.getUnblockUserConfirmationMessage(user.fullName)
        } else {
            title = LocalizedStrings.getPublicProfileBlockUserTitle()
            message = LocalizedStrings.getBlockUserConfirmationMessage(user.fullName)
        }

        val dialog = AlertDialogBuilder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(LocalizedStrings.getConfirmButtonTitle(), { _, _ -> onBlockDialogConfirm() })
                .setNegativeButton(LocalizedStrings.getCancelButtonTitle(), null)
                .create()

        DialogDisplayManager.showDialog(dialog)
    }
    //endregion

    //region - Event handlers
    private fun onReportDialogConfirm() {
        reportUser()
    }

    private fun onBlockDialogConfirm() {
        toggleUserBlocking()
    }
    //endregion

    //region - Internal methods
    private fun reportUser() {
        // Validate the UI state
        val activity = activity
        if (activity == null || activity.isFinishing) {
            return
        }

        // Data preparation
        val profile = dataManager.profile ?: return

        // Analytics
        val params = EventParams()
                .put("type", EventParams.ContentType.Profile)
                .put("reported_user_id", args.userId.toInt())

        // Add the status content
        val statusContent = profile.status.getContent()
        // `?.isBlank() == false` is true only for a non-null, non-blank string, so null and "  "
        // both leave the parameter out.
        if (statusContent?.isBlank() == false) {
            params.put("reported_user_content", statusContent)
        }

        // Add the photo URL
        val profilePhotoUrl = profile.user.profilePhotoUrl
        // Same null-or-blank check as the status content.
        if (profilePhotoUrl?.isBlank() == false) {
            params.put("reported_content_url", profilePhotoUrl)
        }

        // Analytics
        getAnalyticsSystem().trackInteractionWith(Analytics.EventName.ReportUserContent, params)

        // Show the success
        val dialog = AlertDialogBuilder(activity)
                .setTitle(LocalizedStrings.getReportContentSuccessTitle())
                .setMessage(LocalizedStrings.getReportContentSuccessMessage())
                .setPositiveButton(LocalizedStrings.getOkButtonTitle(), null)
                .create()

        // In this method, reporting only sends the analytics event and shows this success dialog;
        // the presenter is not called.
        DialogDisplayManager.showDialog(dialog)
    }

    private fun toggleUserBlocking() {
        // Validate the UI state
        val activity = activity
        if (activity == null || activity.isFinishing) {
            return
        }

        // Data preparation
        val blocking = !dataManager.favorite.get()

        // Analytics
        val params = EventParams()
                .put("user_id", args.userId.toInt())
                .put("is_blocked", blocking)

        // is_blocked is the negation of the flag read before toggleFavorite runs, so it records
        // the state after the toggle; for example, favorite false is logged as is_blocked true.
        getAnalyticsSystem().trackInteractionWith(Analytics.EventName.ToggleUserBlocking, params)

        // Event handling
        dataManager.toggleFavorite()
    }
    //endregion

    //region - PublicProfileArgs
    class PublicProfileArgs(val userId: String) : Parcelable {
        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Equality depends only on userId, which matches hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            // Same instance
            if (this === other) {
                return true
            }

            // Same class
            if (other !is PublicProfileArgs) {
                return false
            }

            // Compare the fields
            if (userId != other.userId) return false

            return true
        }

        override fun hashCode(): Int {
            return userId.hashCode()
        }

        override fun toString(): String {
            return "Args(userId=$userId)"
        }

        /**
         * Writes only userId; createFromParcel reads it back in the same single-field order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(userId)
        }

        companion object {
            @JvmField
            val CREATOR = ArgsCreator()
        }

        class ArgsCreator : Parcelable.Creator<PublicProfileArgs> {
            override fun createFromParcel(source: Parcel): PublicProfileArgs {
                // userId is non-null when written, so the string read back is non-null on a round
                // trip; a null here would throw at `!!`.
                return PublicProfileArgs(source.readString()!!)
            }

            override fun newArray(size: Int): Array<PublicProfileArgs?> {
                // Returns an array of nulls of the requested size, as the Parcelable.Creator
                // contract expects.
                return arrayOfNulls(size)
            }
        }
    }
    //endregion

    companion object {
        /**
         * Stores the args under the key that onCreate reads, so the presenter is built for this
         * userId.
         */
        fun newInstance(userId: String): PublicProfileFragment {
            val args = Bundle()
            args.putParcelable("PUBLIC_PROFILE_ARGS_KEY", PublicProfileArgs(userId))

            val fragment = PublicProfileFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

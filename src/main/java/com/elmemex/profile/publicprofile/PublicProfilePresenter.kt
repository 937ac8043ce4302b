package com.elmemex.profile.publicprofile

import android.content.Context
import com.elmemex.profile.row.divider.DividerRow
import com.elmemex.profile.row.option.PublicProfileOptionState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.DateRow
import unnamed.EmptyRow
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.PinLoader
import unnamed.PublicPinSummaryViewModel
import unnamed.PublicProfile
import unnamed.PublicProfileDetails
import unnamed.PublicProfileRepository
import unnamed.ProfileSections
import unnamed.ProfileViewModel
import unnamed.TagRow
import unnamed.UserPreferences
import unnamed.UserStatus
import unnamed.ViewItem
import unnamed.VettedRows
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [PublicProfilePresenter] is the presenter for a public profile presented within a [PublicProfileFragment].
 */
class PublicProfilePresenter(private val context: Context,
                             private val apiKey: String,
                             private val userId: String,
                             private val showDetails: Boolean,
                             private val showExtras: Boolean,
                             private val readOnly: Boolean,
                             private val disposable: CompositeDisposable,
                             private val userPrefs: UserPreferences,
                             private val observer: PresenterView) {

    /**
     * Implemented by any view shown by a [PublicProfilePresenter].
     */
    interface PresenterView {
        fun showRows(rows: List<ViewItem>)
        fun onError(throwable: Throwable)
        fun showLoading()
    }

    /**
     * The last profile loaded; null if no [loadData] call has finished yet.
     */
    var profile: PublicProfile? = null
        /**
         * Only a successful loadData writes this. A failed load leaves the previous value in
         * place.
         */
        private set

    /**
     * The last status loaded by this [PublicProfilePresenter]; null if no [loadData] call has finished yet.
     */
    private var userStatus: UserStatus? = null

    /**
     * Given details of a public profile, generates #DetailRow#s that display those details.
     * @param profileDetails The details to display; if null, returns an empty list.
     * @return The #DetailRow#s generated to display the [profileDetails], in the order in which they should be displayed on screen.
     */
    internal fun buildDetailRows(profileDetails: PublicProfileDetails?): MutableList<ViewItem> {
        // Returns an empty list for null details. Otherwise a middle divider precedes the date
        // rows.
        return mutableListOf<ViewItem>().apply {

            // Add details, if any.
            if (profileDetails != null && (profileDetails.startDate != null || profileDetails.birthdate != null)) {

                // Create a divider.
                add(DividerRow.createRegularMiddle())

                // Create a start date row, if any.
                if (profileDetails.startDate != null) {
                    val row = DateRow.createStartDate(profileDetails.startDate, false, false)
                    add(row)
                }

                // Create a birthday row, if any.
                if (profileDetails.birthday != null) {
                    val row = DateRow.createBirthday(profileDetails.birthday, false, false)
                    add(row)
                }
            }
        }
    }

    /**
     * Given the [profileSections] for a profile, generates #TagRow#s displaying its details.
     * @param profileSections The [ProfileSections] to display; if null, returns an empty list.
     * @return The #TagRow#s used to display the [profileSections], in the order in which those sections should be displayed on screen.
     */
    internal fun buildSectionRows(profileSections: ProfileSections?): MutableList<ViewItem> {
        // For example, roles [A, B] with no locations give a top divider, the role header, A, then
        // B marked last. Null or all-empty sections give nothing.
        return mutableListOf<ViewItem>().apply {

            // Stop here of there are no sections.
            if (profileSections == null || (profileSections.roles.isEmpty() && profileSections.locations.isEmpty())) {
                return@apply
            }

            // Add the top divider if there are any section.
            add(DividerRow.createRegularTop())

            // Add the roles section, if any.
            if (profileSections.roles.isNotEmpty()) {
                val vettedRow = VettedRows.createVetted(LocalizedStrings.getProfileRoleLabel())
                add(vettedRow)

                addAll(toTagRows(profileSections.roles))
            }

            // Add the locations section, if any.
            if (profileSections.locations.isNotEmpty()) {
                val vettedRow = VettedRows.createVetted(LocalizedStrings.getProfileLocationLabel())
                add(vettedRow)

                addAll(toTagRows(profileSections.locations))
            }
        }
    }

    /**
     * Given a #List# of [tags], generates a corresponding #List# of [TagRow]s.
     *
     * @param tags  The tags represented by the #TagRows#.
     * @return A #List# of [TagRow]s representing [tags].
     */
    internal fun toTagRows(tags: List<String>): MutableList<TagRow> {
        return mutableListOf<TagRow>().apply {
            for ((counter, tag) in tags.withIndex()) {
                // Only the final tag is marked last, so three tags give false, false, true. An
                // empty list yields no rows.
                add(TagRow(tag, counter == tags.size - 1))
            }
        }
    }

    /**
     * Loads data for the [PublicProfilePresenter].
     * @param showLoading If true, call the observer's loading delegate method when the data load is subscribed to.
     *                    Otherwise loading delegate won't be called at all.
     */
    fun loadData(showLoading: Boolean) {
        // Each load is added to disposable, and clearing it drops a pending result so neither
        // callback fires.
        val shouldFetchStatus = showDetails || showExtras

        // Generate a single representing the user status.
        val emptyStatusSingle = Single.just(UserStatus.defaultStatus())
        // userId.toInt() runs even when the default status is used, so a non-numeric userId throws
        // NumberFormatException here before any request.
        val statusSingle = PinLoader.forUser(userId.toInt()).loadPin().subscribeOn(Schedulers.io())
        // When neither details nor extras are shown, a default status stands in so the zip still
        // emits. The zip succeeds only when both loads succeed, and either failure goes to
        // onError. Results arrive on the main thread, and showLoading runs on the thread calling
        // loadData at subscription.
        val fetchStatusSingle = if (shouldFetchStatus) statusSingle else emptyStatusSingle

        // Generate a single representing the public profile.
        val profileSingle = PublicProfileRepository.forUser(userId).fetchProfile().subscribeOn(Schedulers.io())

        // Zip the singles, and prepare an action to display loading.
        val zippedSingle = Singles.zip(profileSingle, fetchStatusSingle) { loadedProfile, status -> Pair(loadedProfile, status) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { if (showLoading) { observer.showLoading() } }

        // Subscribe to the loading process.
        disposable.add(
            zippedSingle.subscribeBy(onError = { error ->
                Logger.error(error, "loadData Failed")
                observer.onError(error)
            }, onSuccess = { response ->
                profile = response.first
                userStatus = response.second

                // Rebuild rows from the response received.
                buildRows()
            }))
    }

    /**
     * A boolean indicating whether the user of the current public profile is blocked; initialized from the
     * [UserPreferences] and kept in sync with them by [toggleFavorite].
     */
    val favorite = AtomicBoolean(userPrefs.isBlockedUser(userId))

    /**
     * Rebuilds the list of rows representing public profile content. If both the loaded profile and the loaded user
     * status are non-null, they - along with the view state - are used to determine the list of rows in the profile;
     * otherwise an empty list is used. The rows are delivered to [PublicProfilePresenter.observer#showRows].
     */
    internal fun buildRows() {
        val rows = mutableListOf<ViewItem>()

        // Build the view model array from the loaded profile.
        val profile = profile
        // Local copies allow smart casts, since the mutable properties could change between the
        // null check and their use.
        val profileStatus = userStatus
        // Until both the profile and the status have loaded, an empty list is delivered.
        if (profile == null || profileStatus == null) {
            // Deliver the empty rows.
            observer.showRows(rows)
            return
        }

        // Create a profile to be used in the view model. We want to override the contents of the profile if the user
        // is blocked.
        var presentableProfile = profile
        // When blocked, the image URL is dropped and a non-empty bio becomes the blocked-content
        // message. A null or empty bio becomes null.
        if (favorite.get()) {
            presentableProfile = presentableProfile.copy(user = presentableProfile.user.copy(imageUrl = null), details = presentableProfile.details.copy(bio = if (!presentableProfile.details.bio.isNullOrEmpty()) LocalizedStrings.getBlockedContentMessage() else null))
        }

        // Add the profile content.
        val profileViewModel = ProfileViewModel.factory.create(presentableProfile.user, presentableProfile.details)
        rows.add(profileViewModel)

        // Add the status summary.
        val impactViewModel = PublicPinSummaryViewModel.FACTORY.create(profileStatus, !readOnly && showDetails)
        // The summary row is added only when it has content.
        if (impactViewModel.hasSummaryContent) {
            rows.add(impactViewModel)
        }

        // Add the section content.
        val sectionRows = buildSectionRows(profile.sections)
        // Sections and details come from profile, not presentableProfile, so blocking hides only
        // the image and bio.
        rows.addAll(sectionRows)

        // Add the details content.
        val detailRows = buildDetailRows(profile.details)
        rows.addAll(detailRows)

        // Add the empty marker, if that's needed.
        if (!profileViewModel.isArchived && sectionRows.isEmpty() && detailRows.isEmpty()) {
            // The empty marker appears only for a non-archived profile with no section or detail
            // rows.
            rows.add(EmptyRow.create())
        }

        // Check if this is the user's own profile, since we don't add the block option if it is.
        val ownProfile = userId == userPrefs.getUser().id
        // Add the user blocking option if the feature is supported and the user is not showing their own profile.
        if (userPrefs.hasUserBlockingFeature() && !ownProfile) {
            // The blocking option appears only when the feature is enabled and the profile is not
            // the signed-in user's own. It carries the current blocked state.
            rows.add(DividerRow.createRegularMiddle())
            rows.add(PublicProfileOptionState.Unknown)
            rows.add(PublicProfileOptionState.UserBlocking(favorite.get()))
        }

        // Add an empty spacer so that the content of the RecyclerView does not touch the bottom of the container.
        rows.add(DividerRow.createBottomSpace())

        // Deliver the filled rows.
        observer.showRows(rows)
    }

    /**
     * Toggles the state of the blocked item.
     */
    fun toggleFavorite() {
        // Preferences are updated before the flag, then rows are rebuilt so the option shows the
        // new state. Before a load completes, the rebuild delivers an empty list.
        if (favorite.get()) {
            userPrefs.unblockUser(context, userId)
            favorite.set(false)
            buildRows()
        } else {
            userPrefs.blockUser(context, userId)
            favorite.set(true)
            buildRows()
        }
    }
}

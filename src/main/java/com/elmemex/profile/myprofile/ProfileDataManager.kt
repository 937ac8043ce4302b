/*
 * Builds the ordered list of profile rows for a user and hands it to RowsCallback on the main
 * thread. loadData fetches a pin summary on the io scheduler when either feature flag is set. A
 * successful response is turned into summary state and included in the rows. A failure is logged
 * and the rows are delivered without a summary. Each subscription is added to the caller's
 * CompositeDisposable, which controls when in-flight loads are cancelled.
 */
package com.elmemex.profile.myprofile

import com.elmemex.profile.row.divider.DividerRow
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.Call
import io.reactivex.disposables.CompositeDisposable
import unnamed.DateRow
import unnamed.EmptyState
import unnamed.TagRow
import unnamed.GroupRows
import unnamed.Logger
import unnamed.PinLoader
import unnamed.PinResponse
import unnamed.PinSummaryItem
import unnamed.PinSummaryState
import unnamed.ProfileViewModel
import unnamed.RegistrationGroup
import unnamed.RegistrationGroups
import io.reactivex.schedulers.Schedulers
import unnamed.User2
import unnamed.UserProfile
import unnamed.ViewItem
import unnamed.addDisposable
import io.reactivex.rxkotlin.subscribeBy

class ProfileDataManager(
    private val apiKey: String,
    private val isAllowed: Boolean,
    private val isEnabled: Boolean,
    private val disposable: CompositeDisposable,
    private val observer: RowsCallback) {

    //region RowsCallback
    //------------------------------------------------------------------------------------------

    interface RowsCallback {
        fun onRowsReady(rows: List<ViewItem>)
    }

    //------------------------------------------------------------------------------------------
    //endregion

    //region Privates
    //------------------------------------------------------------------------------------------

    private fun buildRows(user: User2, pinSummaryItem: PinSummaryState? = null): List<ViewItem> {
        val rows = mutableListOf<ViewItem>().apply {
            // Header Row
            val headerRow = ProfileViewModel.factory.create(user)
            add(headerRow)

            // Pin summary - (Points - Acheivement)
            pinSummaryItem?.takeIf { it.hasSummaryContent() }?.let {
                add(it)
            }

            // Group Rows
            val groupRows = buildGroupRows(user)
            addAll(groupRows)

            // Detail Rows
            val detailRows = buildDetailRows(user.userProfile)
            addAll(detailRows)

            // Empty state if necessary
            if (!headerRow.isArchived && groupRows.isEmpty() && detailRows.isEmpty()) {
                add(EmptyState.create())
            }

            // Bottom Space
            add(DividerRow.createBottomSpace())
        }

        return rows
    }

    /**
     * Returns an empty list when the profile is null or has neither date. Otherwise it returns a
     * middle divider, then the start date, then the birthday. Each date row receives the negation
     * of its hidden flag.
     */
    private fun buildDetailRows(userProfile: UserProfile?): List<ViewItem> {
        val rows = mutableListOf<ViewItem>()

        userProfile?.takeIf {
            it.birthday != null || it.startDate != null

        }?.run {
            // Top divider
            rows.add(DividerRow.createRegularMiddle())

            // Start Date
            this.startDate?.let {
                rows.add(DateRow.createStartDate(it, !this.startDateHidden, false))
            }

            // Birthday
            this.birthday?.let {
                rows.add(DateRow.createBirthday(it, !this.birthdayHidden, false))
            }
        }

        return rows
    }

    /**
     * Categories with no selected ids are skipped. Each remaining category adds a vetted title
     * plus its groups, then an unvetted title plus its groups, each half only when non-empty.
     * Example: one category with two vetted and no unvetted groups yields top divider, vetted
     * title and two tag rows, four rows in all.
     */
    private fun buildGroupRows(user: User2): List<ViewItem> {
        val rows = mutableListOf<ViewItem>()

        RegistrationGroups.fromUser(user).groupStates
            .filter { it.selectedGroupIds.isNotEmpty() }
            .forEach {
                // Section heading
                val categoryName = it.name

                // Vetted Groups
                if (it.vettedGroups.isNotEmpty()) {
                    // Title row
                    rows.add(GroupRows.createVetted(categoryName))
                    // Values representing the groups
                    rows.addAll(it.vettedGroups.toGroupItems())
                }

                // UnVetted Groups
                if (it.unvettedGroups.isNotEmpty()) {
                    // Title row
                    rows.add(GroupRows.createUnVetted(categoryName))
                    // Values representing the groups
                    rows.addAll(it.unvettedGroups.toGroupItems())
                }
            }

        // If not empty, put the top divider first
        if (rows.isNotEmpty()) {
            // Inserting at index 0 after the loop means the divider appears only when at least one
            // group row was built.
            rows.add(0, DividerRow.createRegularTop())
        }

        return rows
    }

    private fun List<RegistrationGroup>.toGroupItems(): List<TagRow> {
        // Only the final tag of each list is flagged as last; three groups give false, false,
        // true, and an empty list gives no rows.
        return mapIndexed { index, group ->
            TagRow(group.name, index == this.lastIndex)
        }
    }

    //------------------------------------------------------------------------------------------
    //endregion

    //region Interface
    //------------------------------------------------------------------------------------------

    fun loadData(user: User2) {
        val shouldLoadPinSummary = isAllowed || isEnabled
        val emptyCall = Call.just(PinResponse.empty)
        val pinSummaryCall = PinLoader.create(user.id.toInt()).load()
        // With both flags false, the pipeline runs on a ready empty response, so rows still arrive
        // through the same success path.
        val userActionsCall = if (shouldLoadPinSummary) pinSummaryCall else emptyCall

        // Work is subscribed on io and results are observed on the main thread, so the callback
        // can update views directly.
        val subscription = userActionsCall.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                { error ->
                    Logger.error(error, "loadData failed")
                    observer.onRowsReady(buildRows(user))
                },
                { response ->
                    val pinSummaryState = PinSummaryState.fromResponse(response)
                    val currentRows = buildRows(user, pinSummaryState)
                    observer.onRowsReady(currentRows)
                }
            )

        // Every loadData call adds another subscription to the shared container, which the owner
        // disposes.
        disposable.addDisposable(subscription)
    }

    //------------------------------------------------------------------------------------------
    //endregion
}

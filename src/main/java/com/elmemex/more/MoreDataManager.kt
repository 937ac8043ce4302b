/*
 * Turns one server response for the More screen into an ordered list of rows and hands that list
 * to a listener. Each private setter derives one optional row (or the points header) from part of
 * the response, and buildRows reads all of that stored state to lay out the final list.
 * applyResponse runs every setter and then notifies once. showError replaces the content section
 * with a single error row. Both public entry points end in notifyRowsChanged, so the listener
 * always gets a complete rebuilt list rather than changes.
 */
package com.elmemex.more

import com.elmemex.common.recyclerview.footer.FooterViewModel
import unnamed.AnalyticsDashboardItem
import unnamed.AnalyticsDashboardResponse
import unnamed.CheersPromptItem
import unnamed.ErrorStatusViewModel
import unnamed.Feature
import unnamed.HorizontalDividerItemViewModel
import unnamed.ImageSource2
import unnamed.ListItem
import unnamed.MoreFragmentResponse
import unnamed.MoreProfileHeaderViewModel
import unnamed.MoreScoreboardItem
import unnamed.MyTeamOptionViewModel
import unnamed.PointsHeaderViewModel
import unnamed.PointsViewable
import unnamed.ProfileHeaderViewModel
import unnamed.QuickLink
import unnamed.QuickLinksOptionViewModel
import unnamed.RateMoreItem
import unnamed.ReferFriendItem
import unnamed.SettingsNavItem
import unnamed.StatusViewModel
import unnamed.TaskGroupOptionItem
import unnamed.ThemeColors
import unnamed.User2
import unnamed.UserPoints
import unnamed.Vetting
import unnamed.ViewItem

/**
 * Holds the last applied row state between calls, so a later showError rebuilds using whatever
 * applyResponse stored before.
 */
class MoreDataManager(private val listener : MoreDataListener) {
    /**
     * Receives the full row list on every rebuild; the implementer is expected to replace its
     * displayed items wholesale.
     */
    interface MoreDataListener {
        fun onRowsChanged(rowItems: List<ViewItem>)
    }

    // Data
    private var profileHeader : ProfileHeaderViewModel? = null
    /**
     * Each nullable row below is left out of the list when null; a setter sets it to null when the
     * feature or permission it depends on is absent.
     */
    private var scoreboardRow : ListItem? = null
    private var taskGroupRow : ListItem? = null
    private var hierarchyRow : ListItem? = null
    private var giveCheersRow: ListItem? = null
    private var analyticsRow : ListItem? = null
    /**
     * Starts as an empty header so buildRows can always add it, even before any response has been
     * applied.
     */
    private var headerRow: PointsViewable = PointsHeaderViewModel.empty()
    /**
     * Kept whole so the "more" footer can open the full list; only the first quickLinkLimit
     * entries are shown as rows.
     */
    private var quickLinks = emptyList<QuickLink>()
    private var quickLinkLimit: Int = 0
    /**
     * While this is non-null, buildRows shows only this row plus settings; clearRows resets it
     * when a new response is applied.
     */
    private var errorRow : StatusViewModel? = null

    /**
     * Uses only the first dashboard; with no dashboards or a null url, analyticsRow becomes null
     * and the row is hidden.
     */
    private fun setTaskGroupRowFromResult(result: AnalyticsDashboardResponse) {
        val dashboard = result.dashboards.firstOrNull()
        val url = dashboard?.url

        analyticsRow = if (url != null) {
            AnalyticsDashboardItem(url)
        } else {
            null
        }
    }

    private fun setGiveCheersRow(hasGiveCheersPermission: Boolean) {
        giveCheersRow = if (hasGiveCheersPermission) CheersPromptItem() else null
    }

    /**
     * The row is hidden only when all three permissions are false and there is no vetting; any one
     * permission is enough to show it, with a scale of 0 when vetting is missing.
     */
    private fun setHierarchyRow(vetting: Vetting?, canView: Boolean, canManage: Boolean, canUpdate: Boolean) {
        hierarchyRow = if (!canView && !canManage && !canUpdate && vetting == null) {
            null
        } else {
            val vettingScale = vetting?.scale ?: 0
            MyTeamOptionViewModel(vettingScale)
        }
    }

    private fun setHeaderRow(userPoints: UserPoints, showCampaign: Boolean) {
        headerRow = PointsHeaderViewModel.create(userPoints, showCampaign)
    }

    private fun setProfileHeader(user: User2, pinCount: Int?) {
        this.profileHeader = MoreProfileHeaderViewModel(user.firstName, user.lastName, user.email, ImageSource2.create(user.photoUrl), pinCount)
    }

    /**
     * Requires the feature to be present, enabled and to have at least one item; a null feature
     * fails the first check and hides the row.
     */
    private fun setScoreboardRow(feature: Feature?) {
        scoreboardRow = if (feature?.isEnabled == true && feature.items.isNotEmpty()) {
            MoreScoreboardItem()
        } else {
            null
        }
    }

    /**
     * The task count is passed into the item so the row can show how many tasks are due.
     */
    private fun setTaskGroupRow(hasTasksFeature: Boolean, totalTaskCount: Int) {
        taskGroupRow = if (hasTasksFeature) {
            TaskGroupOptionItem(totalTaskCount)
        } else {
            null
        }
    }

    /**
     * Runs first in applyResponse, so an error shown earlier is removed once a successful response
     * arrives.
     */
    private fun clearRows() {
        profileHeader = null
        hierarchyRow = null
        errorRow = null
    }

    // Returns a cohesive list of rows built using various sources.
    private fun buildRows(): List<ViewItem> {
        // Order here is the on-screen order: error or content block, then settings, which is added
        // in both cases.
        val rows = mutableListOf<ViewItem>()

        // error row
        errorRow?.let {
            // When an error is set, the run block below is skipped, so only the error row and
            // settings appear.
            rows.add(it)
        } ?: run {
            // profile header
            profileHeader?.let {
                rows.add(it)
            }

            rows.add(headerRow)

            val divider = HorizontalDividerItemViewModel(
                identifier = 1,
                topPadding = 10,
                useLargerMargin = false,
                color = ThemeColors.backgroundColor
            )
            rows.add(divider)

            // Example: 5 links with a limit of 3 give 3 link rows, then the "more" footer because
            // 5 > 3, then the closing divider; with no links, none of these rows are added.
            if (quickLinks.isNotEmpty()) {
                rows.addAll(quickLinks.take(quickLinkLimit).map {
                    QuickLinksOptionViewModel.create(it)
                })
                if (quickLinks.size > quickLinkLimit) {
                    rows.add(FooterViewModel.quickLinksMoreFooter)
                }
                rows.add(HorizontalDividerItemViewModel(
                    identifier = 2,
                    topPadding = 10,
                    useLargerMargin = false,
                    color = ThemeColors.backgroundColor
                ))
            }

            // scoreboard row
            scoreboardRow?.let {
                rows.add(it)
            }

            // task group option
            taskGroupRow?.let {
                rows.add(it)
            }

            // hierarchy row
            hierarchyRow?.let {
                rows.add(it)
            }

            analyticsRow?.let {
                rows.add(it)
            }


            // give cheers prompt
            giveCheersRow?.let {
                rows.add(it)
            }


            // refer is a fixed row
            rows.add(ReferFriendItem())

            // rate app is a fixed row
            rows.add(RateMoreItem())
        }

        // Settings is a fixed row.
        rows.add(SettingsNavItem())

        // Always has at least the settings row.
        return rows
    }

    /**
     * Returns every stored link, not only the displayed ones, for the "more" footer.
     */
    fun getQuickLinks(): List<QuickLink> {
        return quickLinks
    }

    private fun notifyRowsChanged() {
        listener.onRowsChanged(buildRows())
    }

    /**
     * Setters run before notifyRowsChanged, so the listener sees one list built from the whole
     * response.
     */
    fun applyResponse(responseData: MoreFragmentResponse) {
        val user = responseData.user
        val permissionStatus = responseData.permissionStatus

        clearRows()
        setProfileHeader(user, responseData.pinSummaryResponse.pinCount)
        setScoreboardRow(responseData.scoreboardFeature)
        setTaskGroupRow(responseData.hasTasksFeature(), responseData.badgeStatus.tasksDue)
        setHeaderRow(responseData.userPointsResponse.points, responseData.hasAchievementFeature())
        setHierarchyRow(user.vetting, permissionStatus.canView, permissionStatus.canManage, permissionStatus.canUpdate)

        setGiveCheersRow(responseData.hasCheersFeature())
        // Despite its name, this call sets analyticsRow from the dashboard response.
        setTaskGroupRowFromResult(responseData.analyticsDashboardResponse)
        setHeaderRow(responseData.userPointsResponse.points, responseData.hasAchievementFeature())
        // Links and their limit are stored together, and both are read by the next buildRows.
        quickLinks = responseData.quickLinksListResponse.items
        quickLinkLimit = responseData.quickLinksListResponse.displayLimit
        notifyRowsChanged()
    }

    /**
     * Keeps every other stored row, so rows reappear as they were once the next applyResponse
     * clears the error.
     */
    fun showError(title: String, message: String) {
        errorRow = ErrorStatusViewModel(title, message)
        notifyRowsChanged()
    }

}

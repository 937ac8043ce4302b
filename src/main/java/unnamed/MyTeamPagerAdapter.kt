package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of a team: its statistics when the manager may see the metrics, then the review of
 * the members waiting for it when they may vet; the review's tab counts those members.
 */
class MyTeamPagerAdapter(
    fragmentManager: FragmentManager,
    private val groupId: Long,
    private val groupName: String?,
    private val metricsPermission: AccessLevel?,
    hasVettingPermission: Boolean,
    private var numberOfUsersToReview: Int,
    private val reviewListener: MyTeamReviewFragment.ReviewListener
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private enum class Page { STATS, REVIEW }

    private val pages = listOfNotNull(
        Page.STATS.takeIf { metricsPermission?.hasMetricsPermission() == true },
        Page.REVIEW.takeIf { hasVettingPermission }
    )

    private var reviewFragment: MyTeamReviewFragment? = null

    override fun getCount(): Int = pages.size

    override fun getItem(position: Int): Fragment = when (pages[position]) {
        Page.STATS -> TeamStatsFragment.newInstance(groupId, groupName, metricsPermission)
        Page.REVIEW -> MyTeamReviewFragment.newInstance(groupId)
    }

    /** Keeps the review page (new or restored) and makes the team its listener. */
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also {
            if (it is MyTeamReviewFragment) {
                it.setListener(reviewListener)
                reviewFragment = it
            }
        }

    override fun getPageTitle(position: Int): CharSequence = getTabTitle(position)

    fun getTabTitle(position: Int): CharSequence = when (pages[position]) {
        Page.STATS -> LocalizedStrings.getMyTeamStatsTabTitle()
        Page.REVIEW -> LocalizedStrings.getMyTeamReviewTabTitleWithCount(numberOfUsersToReview)
    }

    /** Leaving the team asks first while the review has choices not sent. */
    fun shouldConfirmExit(): Boolean = reviewFragment?.hasUnsavedChanges() == true

    /** The page to show when the review has nothing left: the statistics, or -1 without them. */
    fun getChangedPageIndex(): Int = pages.indexOf(Page.STATS)

    fun setNumberOfUsersToReview(count: Int) {
        numberOfUsersToReview = count
    }
}

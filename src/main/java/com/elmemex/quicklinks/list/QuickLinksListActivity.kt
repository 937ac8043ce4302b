/*
 * Hosts a paginated, pull-to-refresh list of quick links. createIntent turns QuickLink models into
 * view models and packs them into a Parcelable Args extra. onCreate reads them back as the initial
 * links of a QuickLinksListDataManager, whose showRows and showError callbacks update a
 * QuickLinksListView. The view sends load-more and refresh gestures to the data manager and link
 * taps back to this activity, which logs an analytics event and opens the link's URL. If the
 * stored API key is missing or blank, the activity finishes before anything loads.
 */
package com.elmemex.quicklinks.list

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import com.elmemex.R
import com.elmemex.base.GgmActionBarActivity
import kotlinx.parcelize.parcelableCreator
import unnamed.AnalyticsProperties
import unnamed.DiffItem
import unnamed.EventLogger
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.QuickLink
import unnamed.QuickLinkItemViewModel
import unnamed.QuickLinkRowDelegate
import unnamed.QuickLinksProvider
import unnamed.UserPreferences
import unnamed.openWeblink

class QuickLinksListActivity: GgmActionBarActivity(), QuickLinksListDataManager.ViewCallback, QuickLinkRowDelegate.OnQuickLinkClickListener {

    // region Nested Classes

    data class Args(val links: List<QuickLinkItemViewModel>) : Parcelable {

        /**
         * Reads the parcel in the same order writeToParcel writes it: a count, then that many
         * items. For example, three links are stored as the int 3 followed by three item records.
         */
        class ArgsCreator : Parcelable.Creator<Args> {

            override fun createFromParcel(parcel: Parcel): Args {
                val size = parcel.readInt()
                val list = ArrayList<QuickLinkItemViewModel>(size)
                for (i in 0 until size) {
                    list.add(parcelableCreator<QuickLinkItemViewModel>().createFromParcel(parcel))
                }
                return Args(links = list)
            }

            /**
             * Required by the Creator contract to build typed arrays of Args.
             */
            override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
        }

        override fun describeContents() = 0

        /**
         * Each item writes itself straight after the size, so createFromParcel must read the items
         * in the same order with no separators.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(links.size)
            links.forEach {
                it.writeToParcel(out, flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Args> = ArgsCreator()
        }
    }

    // endregion

    // region Private Members: Views

    private lateinit var quickLinksListView: QuickLinksListView

    // endregion

    // region Private Members: Data

    private lateinit var dataManager: QuickLinksListDataManager

    // endregion

    // region ViewCallback

    override fun onQuickLinkClick(viewModel: QuickLinkItemViewModel) {
        val packageManager: PackageManager = this.packageManager ?: return
        // Taps made while the activity is finishing, or on links with a blank URL, are dropped
        // before any tracking, so no event is logged for them.
        if (isFinishing || viewModel.url.isBlank()) return

        // Track
        val eventProperties = AnalyticsProperties()
            .put("quick_link_id", viewModel.id)
        // The event is logged before the link opens, and the link's id is its only property.
        lifecycleHelper.trackInteractionWith(
            EventLogger.AppInteractionEvent.OpenQuickLink,
            eventProperties,
        )

        openWeblink(this, viewModel.url)
    }

    override fun showError(throwable: Throwable) {
        quickLinksListView.handleError(throwable)
    }

    override fun showRows(rowItems: List<DiffItem>) {
        quickLinksListView.setItems(rowItems)
    }

    // endregion

    // region Overrides

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set content view.
        setContentView(R.layout.standard_toolbar_container_activity)

        // Add view to container.
        val container: ViewGroup = findViewById<FrameLayout>(R.id.controller_container)
        // The callbacks read dataManager only when they run; it is a lateinit assigned further
        // down, so a callback that fires before that assignment throws
        // UninitializedPropertyAccessException.
        quickLinksListView = QuickLinksListView(
            this,
            onLoadMore = { dataManager.loadNextPage() },
            onPullToRefresh = { dataManager.reload() },
            linkObserver = this,
        )
        container.addView(quickLinksListView)

        // Authorize
        val user = UserPreferences(this).user
        val apiKey = user.apiKey
        // Without a usable key the activity finishes here, and the data manager is never created
        // or loaded.
        if (apiKey.isNullOrBlank()) {
            Logger.e("onCreate - apiKey is invalid: ${user.apiKey}")
            finish()
            return
        }

        // Extract args from intent.
        val args = intent.extras?.let { bundle ->
            IntentArgsReader.getParcelable(bundle, "QUICK_LINKS_ARGS_KEY", Args::class.java)
        }

        // Configure data manager.
        dataManager = QuickLinksListDataManager(
            compositeDisposable = activityCompositeDisposable,
            retrieveQuickLinksListOperation = QuickLinksProvider.factory.create(),
            observer = this,
            initialLinks = args?.links ?: emptyList(),
        )

        // Load first page.
        dataManager.reload()
    }

    /**
     * The toolbar's up button (android.R.id.home) is treated as a back press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs on every resume, so coming back from an opened link logs another page view.
     */
    override fun onResume() {
        super.onResume()

        // Track
        lifecycleHelper.trackPageView(EventLogger.PageViewEvent.QuickLinksList)
    }

    /**
     * The title is set on every start, not only once in onCreate.
     */
    override fun onStart() {
        super.onStart()

        // Set toolbar title
        setToolbarTitle(LocalizedStrings.getQuickLinksNavTitle())
    }

    // endregion

    // region Companion

    companion object {

        fun createIntent(
            context: Context,
            links: List<QuickLink>,
        ): Intent = Intent(context, QuickLinksListActivity::class.java).apply {
            // Each QuickLink is mapped through the factory, and the extra key must match the one
            // onCreate reads.
            val args = Args(links = links.map(QuickLinkItemViewModel.factory::from))
            putExtra("QUICK_LINKS_ARGS_KEY", args)
        }
    }

    // endregion
}

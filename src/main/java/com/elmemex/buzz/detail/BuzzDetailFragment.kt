/*
 * Shows the details of one buzz item in a toolbar screen. It starts from either a full BuzzModel
 * or only a buzz id. onCreate reads those arguments, falling back to saved state, and builds a
 * BuzzDetailPresenter; onStart asks it to load. The presenter reports back through showLoading,
 * showItems and onError. The inflated BuzzDetailView reports link and media taps through its
 * Listener, and the fragment logs analytics and routes each tap to a web, PDF or HTML viewer. The
 * share menu item depends on the presenter's current model, so showItems invalidates the menu to
 * rebuild it.
 */
package com.elmemex.buzz.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import com.elmemex.MainActivity
import com.elmemex.common.fragment.ToolbarFragment
import com.elmemex.pdf.PDFViewerActivity
import com.elmemex.web.WebViewerActivity
import kotlinx.parcelize.Parcelize
import unnamed.AnalyticsEvent
import unnamed.BuzzMediaItem
import unnamed.BuzzModel
import unnamed.BuzzShareContent
import unnamed.EventLogger
import unnamed.IconDrawables
import unnamed.IntentArgsReader
import unnamed.LocalizedStrings
import unnamed.Logger
import unnamed.MediaCategoryType
import unnamed.DiffItem
import unnamed.UserPreferences
import unnamed.Viewable
import unnamed.addMenuItemWithIcon
import unnamed.openWeblink
import androidx.core.text.HtmlCompat

class BuzzDetailFragment : ToolbarFragment(), BuzzDetailView.Listener, BuzzDetailPresenter.DetailView {

    companion object {

        /**
         * Create an instance of the [BuzzDetailFragment].
         *
         * @param args The [BuzzDetailArgs] instance.
         */
        fun newInstance(args: BuzzDetailArgs): BuzzDetailFragment {
            // The bundle key must match the one onCreate reads and onSaveInstanceState writes, or
            // the arguments will not be found.
            val fragment = BuzzDetailFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("BUZZ_DETAIL_ARGS_KEY", args)
            }
            return fragment
        }
    }

    /**
     * Being sealed lets the `when` blocks in onResume and onError cover every case without an
     * else, so a new subtype has to be handled in both.
     */
    sealed class BuzzDetailArgs : Parcelable

    @Parcelize
    data class BuzzListArgs(val buzzModel: BuzzModel) : BuzzDetailArgs()

    /**
     * Only an id is available here, and onError treats this case by leaving the screen instead of
     * showing the error in place.
     */
    @Parcelize
    data class BuzzRedirectArgs(val buzzId: Long) : BuzzDetailArgs()

    private val menuProvider = BuzzDetailMenuProvider()

    /**
     * Both of these are assigned only when onCreate finds valid arguments, and every later
     * lifecycle and callback method reads them without a check.
     */
    private lateinit var dataManager: BuzzDetailPresenter
    private lateinit var args: BuzzDetailArgs

    /**
     * The title stays null until the presenter holds a model.
     */
    override fun getToolbarTitle(): String? = dataManager.buzzModel?.title

    /**
     * Implements [MenuProvider]
     */
    private inner class BuzzDetailMenuProvider : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            // no-op
        }

        /**
         * This runs each time the menu is invalidated, including after showItems. Clearing first
         * keeps repeated passes from stacking duplicate share items.
         */
        override fun onPrepareMenu(menu: Menu) {
            // Start with a clear menu.
            menu.clear()

            // Check if buzz is shareable.
            val buzzModel = dataManager.buzzModel
            // A null model, such as one still loading, counts as not shareable, so no item is
            // added.
            if (buzzModel?.isShareable() == true) {

                // Add sharing button.
                menu.addMenuItemWithIcon(
                    icon = IconDrawables.getShareIcon(),
                    title = LocalizedStrings.getBuzzShareAction()
                ).setOnMenuItemClickListener {
                    onShareMenuItemSelected(this@BuzzDetailFragment, it)
                }
            }
            super.onPrepareMenu(menu)
        }

        /**
         * The share item handles its own clicks through its listener, so nothing is consumed here.
         */
        override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false

        private fun onShareMenuItemSelected(fragment: BuzzDetailFragment, item: MenuItem): Boolean {
            val buzzModel = fragment.dataManager.buzzModel
            fragment.shareBuzz(buzzModel)
            return true
        }
    }

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check if intent args are valid.
        val intentArgs: BuzzDetailArgs? = IntentArgsReader.read(
            arguments,
            savedInstanceState,
            "BUZZ_DETAIL_ARGS_KEY",
            BuzzDetailArgs::class.java
        )
        val parsedArgs = intentArgs
        // With no usable arguments the fragment cannot build a presenter, so it closes the host
        // activity and returns before assigning args or dataManager.
        if (parsedArgs == null) {
            Logger.debug("onCreate - invalid parsedArgs: $parsedArgs")
            activity?.finish()
            return
        }
        args = parsedArgs

        // Data manager.
        val currentUser = UserPreferences(context).user
        // The presenter receives compositeDisposable from the base fragment, which ties its
        // subscriptions to that container. It receives this fragment as the DetailView for its
        // callbacks.
        dataManager = BuzzDetailPresenter(args, currentUser.id, compositeDisposable, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Options menu
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)

        return BuzzDetailView(inflater.context).apply {
            // The view sends link and media taps back to this fragment through the Listener
            // interface.
            observer = this@BuzzDetailFragment
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saving args lets onCreate recover them from savedInstanceState when the fragment is
        // recreated.
        outState.putParcelable("BUZZ_DETAIL_ARGS_KEY", args)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // The load is requested on every start, so returning to the screen fetches the buzz again.
        dataManager.loadBuzz()
    }

    override fun onResume() {
        super.onResume()

        // Analytics.
        val eventContextId = when (val args = args) {
            is BuzzListArgs -> {
                args.buzzModel.id
            }
            is BuzzRedirectArgs -> {
                args.buzzId
            }
        }
        val analyticsEvent = AnalyticsEvent().putLong("buzz_id", eventContextId)
        eventLogger.trackPageViewWith(EventLogger.PageViewEvent.BuzzDetail, analyticsEvent)
    }
    //endregion

    //region DetailView
    override fun showLoading() {
        when (val view = view) {
            is BuzzDetailView -> view.showContent()
            else -> Logger.error("Could not access view: $view of type ${BuzzDetailView::class.java.name}")
        }
    }

    override fun showItems(rowItems: List<DiffItem>, hexColor: String?) {
        // Invalidating makes onPrepareMenu run again, so the share item can appear now that a
        // model is loaded.
        activity?.invalidateOptionsMenu()
        hideLoading()

        when (val view = view) {
            is BuzzDetailView -> {
                view.applyColor(hexColor)
                view.setItems(rowItems)
            }
            else -> Logger.error("Could not access view: $view of type ${BuzzDetailView::class.java.name}")
        }
    }

    override fun onError(throwable: Throwable) {
        // Check if activity is still in a valid state.
        activity?.let { activity ->
            if (!activity.isFinishing) {
                // For redirect args the error leaves this screen: MainActivity is started and this
                // activity finished. For list args the error is shown in place.
                when (val args = args) {
                    is BuzzRedirectArgs -> {
                        // Unable to redirect to a buzz detail item - push to the buzz list.
                        Logger.debug("received error when redirecting to buzz detail - switching to buzz tab")
                        startActivity(
                            MainActivity.newIntent(
                                activity,
                                1
                            )
                        )
                        activity.finish()
                    }
                    is BuzzListArgs -> {
                        // Handle error.
                        when (val view = view) {
                            is BuzzDetailView -> view.handleError(throwable)
                            else -> Logger.error("Could not access view: $view of type ${BuzzDetailView::class.java.name}")
                        }
                    }
                }
            }
        }
    }
    //endregion

    //region BuzzDetailView.Listener
    override fun onLinkClicked(viewable: Viewable, linkUrl: String) {
        Logger.debug("onClickBuzzTextItemLink:  $viewable, $linkUrl")

        // Check if activity is valid.
        val activity = this.activity
        val packageManager = activity?.packageManager
        // Blank links are ignored entirely: no analytics event is logged and nothing is opened.
        if (activity != null && !activity.isFinishing &&
            !linkUrl.isBlank() && packageManager != null
        ) {
            // Analytics
            val analyticsEvent = AnalyticsEvent()
                .putString("source", "buzz")
                .putString("url", linkUrl)
                .putLong("buzz_list_id", viewable.getBuzzListId())
                .putLong("buzz_id", viewable.getBuzzId())
            eventLogger.trackInteractionWith(
                EventLogger.AppInteractionEvent.OpenTextUrl,
                analyticsEvent
            )

            // Launch web link.
            openWeblink(activity, linkUrl)
        }
    }

    override fun onItemSelected(viewable: BuzzMediaItem) {
        Logger.debug("onClickBuzzMedia: $viewable")

        // Analytics.
        val analyticsEvent = AnalyticsEvent()
        analyticsEvent.setString("buzz_list_id", viewable.id)
        // The category text is lowercased, so a category printing as PDF is logged as event_type
        // pdf.
        analyticsEvent.putString("event_type", viewable.category.toString().lowercase())
        eventLogger.trackInteractionWith(
            EventLogger.AppInteractionEvent.BuzzOpenMedia,
            analyticsEvent
        )

        // File type check.
        when (viewable.category) {
            // Categories other than PDF, VIDEO and HTML are still logged above, but tapping them
            // opens nothing.
            MediaCategoryType.PDF -> openPdf(viewable.url)
            MediaCategoryType.VIDEO -> openVideo(viewable.url)
            MediaCategoryType.HTML -> openHtml(viewable.url)
            else -> {}
        }
    }
    //endregion

    //region Helpers
    private fun hideLoading() {
        (view as? BuzzDetailView)?.showActionProgressAfterThreshold(false)
    }

    /**
     * The buzz passed in is the presenter's current model, so a null value before loading makes
     * sharing do nothing.
     */
    private fun shareBuzz(buzzModel: BuzzModel?) {
        Logger.debug("onSharedClicked: $buzzModel")

        // Activity can be still valid.
        val activity = this.activity
        val packageManager = activity?.packageManager
        if (activity != null && !activity.isFinishing && buzzModel != null && packageManager != null) {
            // Analytics.
            eventLogger.trackInteractionWith(
                EventLogger.AppInteractionEvent.BuzzShare,
                AnalyticsEvent().putLong("buzz_id", buzzModel.id)
            )

            // Share content.
            val shareContent = BuzzShareContent(buzzModel)

            // Share intent.
            val shareIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareContent.subject)
            // EXTRA_TEXT gets the body converted from HTML to styled text with legacy mode (flag
            // 0), for apps that ignore the HTML extra.
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                HtmlCompat.fromHtml(shareContent.body, 0)
            )
            // The raw HTML body is also supplied for apps that read EXTRA_HTML_TEXT.
            shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, shareContent.body)

            // Check availability.
            if (shareIntent.resolveActivity(packageManager) != null) {
                startActivity(Intent.createChooser(shareIntent, LocalizedStrings.getReferHeaderEmail()))
            }
        }
    }

    private fun openPdf(url: String?) {
        val activity = this.activity
        // A null or blank URL opens nothing, and neither does a finishing activity.
        if (activity != null && !activity.isFinishing && !url.isNullOrBlank()) {
            startActivity(PDFViewerActivity.newIntent(activity, url))
        }
    }

    /**
     * Video goes through the general web-link helper rather than an in-app viewer. Unlike the PDF
     * and HTML paths, it also requires a package manager.
     */
    private fun openVideo(url: String?) {
        val activity = this.activity
        val packageManager = activity?.packageManager
        if (activity != null && !activity.isFinishing &&
            packageManager != null && !url.isNullOrBlank()
        ) {
            openWeblink(activity, url)
        }
    }

    private fun openHtml(url: String?) {
        val activity = this.activity
        if (activity != null && !activity.isFinishing && !url.isNullOrBlank()) {
            // HTML content opens in the in-app web viewer tagged with the BUZZ_CONTENT source.
            startActivity(
                WebViewerActivity.newIntent(
                    context,
                    url,
                    WebViewerActivity.Source.BUZZ_CONTENT
                )
            )
        }
    }
    //endregion
}

package unnamed

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elmemex.buzz.list.BuzzListView
import io.reactivex.disposables.CompositeDisposable
import kotlinx.parcelize.Parcelize

/**
 * A fragment to load buzz data for a specific [TopicItem]
 */
class BuzzListFragment :
    Fragment(),
    PhotoListPagination.BuzzDataListener,
    BuzzListener,
    BuzzFeaturedListener {

    /**
     * [Parcelable] arguments to hydrate the fragment
     */
    @Parcelize
    data class Args(
        val apiKey: String,
        val topic: TopicItem
    ) : Parcelable

    /**
     * Contract to handle updates to available [BuzzModel] items
     */
    interface BuzzListListener {
        fun onEntryAdded(buzz: BuzzModel)
        fun onEntryRemoved(buzz: BuzzModel)
    }

    companion object {

        /**
         * Build a fragment from the input
         *
         * @param apiKey to load with
         * @param topic to load buzz for
         * @return a [BuzzListFragment]
         */
        fun create(apiKey: String, topic: TopicItem): BuzzListFragment {
            val args = Args(
                apiKey = apiKey,
                topic = topic
            )

            val bundle = Bundle()
            // The key must match the one read in onCreate and the one written in
            // onSaveInstanceState, or restoring the fragment finds no args.
            bundle.putParcelable("BUZZ_LIST_FRAGMENT_ARGS_KEY", args)

            val fragment = BuzzListFragment()
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(apiKey: String, topic: TopicItem) = create(apiKey, topic)
    }

    /**
     * Disposables for the work started by this fragment
     */
    private val disposables = CompositeDisposable()

    /**
     * Metric analytics
     */
    private lateinit var analytics: EventLogger

    /**
     * Data manager for managing data for this fragment
     */
    private lateinit var dataManager: BuzzDataManager

    /**
     * List view showing the items
     */
    private lateinit var listView: BuzzListView

    /**
     * User provided arguments for hydrating this fragment
     */
    private var args: Args? = null

    /**
     * A listener to receive updates to the available BuzzModels in the fragment
     */
    private var listener: BuzzListListener? = null

    /**
     * Displays content in an error state
     *
     * @param error to show
     */
    override fun showError(error: Throwable) {
        // Every error looks the same to the user: an empty list, with the throwable itself not
        // shown.
        listView.showEmptyState()
    }

    /**
     * Display the following list of items to the end user
     *
     * @param items to display
     */
    override fun showRows(items: List<DiffItem>) {
        listView.setItems(items)
    }

    /**
     * Called when the fragment is first created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Args come from the arguments or from saved state. When neither has them, the hosting
        // activity finishes and args stays null.
        IntentArgsReader.getParsedArgs(
            arguments,
            savedInstanceState,
            "BUZZ_LIST_FRAGMENT_ARGS_KEY",
            Args::class.java
        ).let { parsedArgs ->
            if (parsedArgs == null) {
                Logger.e("onCreate - invalid parsedArgs: $parsedArgs")
                activity?.finish()
            } else {
                args = parsedArgs
            }
        }
    }

    /**
     * Called when the fragment view needs to be created
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context

        // With null args no view is built, and the lateinit fields stay unset, so the other
        // callbacks must not run.
        args?.let { nonNullArgs ->
            analytics = EventLogger.create(context)

            // These callbacks read dataManager only when invoked, so it just has to be assigned
            // before the list first calls them.
            listView = BuzzListView(
                context,
                { dataManager.loadNextPage() },
                onPullToRefresh = {
                    val event = AnalyticsEvent().put("view", AnalyticsEvent.ViewType.Buzz)
                    analytics.trackInteractionWith(EventLogger.AppInteractionEvent.Refresh, event)
                    dataManager.refresh()
                },
                buzzCompactItemRowDelegateObserver = this@BuzzListFragment,
                buzzFeaturedItemRowDelegateObserver = this@BuzzListFragment
            )

            // The manager gets the fragment's own disposables, so its work belongs to this
            // fragment and stops when the fragment is destroyed.
            dataManager = BuzzDataManager(
                apiKey = nonNullArgs.apiKey,
                topic = nonNullArgs.topic,
                disposable = disposables,
                observer = this@BuzzListFragment
            )

            // This starts the first load. Results arrive later through showRows or showError.
            dataManager.refresh()

            return listView
        }

        return null
    }

    /**
     * Called when the fragment is destroyed
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Save internal state to re-hydrate the fragment
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // args can be null here if onCreate found none. It is saved under the same key onCreate
        // reads back.
        outState.putParcelable("BUZZ_LIST_FRAGMENT_ARGS_KEY", args)
        super.onSaveInstanceState(outState)
    }

    /**
     * Passes the [BuzzModel] of [viewable] to [BuzzListListener.onEntryRemoved]
     *
     * @param viewable to look up
     */
    override fun onItemPositionsUpdated(viewable: BuzzViewable) {
        listener?.onEntryRemoved(dataManager.findModel(viewable))
    }

    /**
     * Passes the [BuzzModel] of [viewable] to [BuzzListListener.onEntryAdded]
     *
     * @param viewable to look up
     */
    override fun onItemEventsUpdated(viewable: BuzzEventViewable) {
        listener?.onEntryAdded(dataManager.findModel(viewable))
    }

    /**
     * Set the listener to receive updates to available BuzzModels in the fragment
     */
    fun setListener(listener: BuzzListListener?) {
        this.listener = listener
    }
}

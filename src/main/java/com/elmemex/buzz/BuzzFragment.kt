/*
 * Shows the Buzz tab as a search field, a row of topic chips and a ViewPager2 with one page per
 * topic, plus a BuzzListView of search results in a container that takes the pager's place.
 * BuzzListPresenter does the loading and calls back through the ListView methods with topics,
 * search results, search errors and badge status. Taps from both the topic pages and the search
 * results are turned into a BuzzModel and open the detail screen. The chips and the pager follow
 * each other both ways. Each kind of subscription has its own container, and all of them are
 * cleared when the view is destroyed.
 */
package com.elmemex.buzz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.elmemex.R
import com.elmemex.buzz.detail.BuzzDetailActivity
import com.elmemex.buzz.list.BuzzListView
import com.elmemex.buzz.topics.BuzzTopicListView
import io.reactivex.disposables.CompositeDisposable
import unnamed.AnalyticsEvent
import unnamed.BadgeBroadcaster
import unnamed.BadgeStatus
import unnamed.BaseFragment
import unnamed.BuzzFeaturedListener
import unnamed.BuzzListFragment
import unnamed.BuzzListener
import unnamed.BuzzModel
import unnamed.BuzzTopicListViewModel
import unnamed.BuzzViewable
import unnamed.EventLogger
import unnamed.LocalizedStrings
import unnamed.TopicItem
import unnamed.TopicPagerAdapter
import unnamed.UserPreferences
import unnamed.ViewItem

/**
 * The Buzz tab of the main screen: a search field, the topic chips and a page of buzz for each
 * topic. While a search term is set, its results show in place of the pages. A tapped buzz opens
 * its detail; the user's badge status goes on to the other tabs.
 */
class BuzzFragment : BaseFragment(), BuzzListPresenter.ListView, BuzzListFragment.BuzzListListener,
    BuzzTopicListView.TopicSelectionListener, BuzzListener, BuzzFeaturedListener {

    /**
     * The presenter gets these three containers. clear() in onDestroyView disposes their
     * subscriptions but leaves the containers usable, so a view created again can subscribe into
     * them.
     */
    private val badgeDisposables = CompositeDisposable()
    private val topicDisposables = CompositeDisposable()
    private val searchDisposables = CompositeDisposable()

    /**
     * Set in onCreateView; any callback that reaches them before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: BuzzListPresenter
    private lateinit var topicListView: BuzzTopicListView
    private lateinit var pager: ViewPager2
    private lateinit var pagerAdapter: TopicPagerAdapter
    private lateinit var searchResultsView: BuzzListView
    private lateinit var searchResultsContainer: FrameLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.buzz_fragment, container, false)
        val apiKey = UserPreferences(inflater.context).user.apiKey.orEmpty()
        // The last argument receives a search term from the presenter. It logs a BuzzSearch event
        // carrying the term and shows the results in place of the pages.
        presenter = BuzzListPresenter(apiKey, badgeDisposables, topicDisposables, searchDisposables, this) { term ->
            eventLogger.trackInteractionWith(EventLogger.AppInteractionEvent.BuzzSearch, AnalyticsEvent().putString("search_term", term))
            showSearchResults(true)
        }

        topicListView = view.findViewById(R.id.buzz_topic_list_view)
        // Chip taps come back to onTopicIndexSelected.
        topicListView.observer = this
        // The fragment is both the adapter's host and the listener for rows tapped on a topic
        // page.
        pagerAdapter = TopicPagerAdapter(this, apiKey, this)
        pager = view.findViewById(R.id.buzz_topic_pager)
        pager.adapter = pagerAdapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // getOrNull ignores a page position outside the current topic list, for example
                // after showTopics has set a shorter one.
                pagerAdapter.topics.getOrNull(position)?.let { topicListView.selectTopic(it) }
            }
        })

        // The results come as one page: there is no more to load at their end.
        searchResultsView = BuzzListView(inflater.context, {}, presenter::retrySearch, this, this)
        searchResultsContainer = view.findViewById(R.id.buzz_search_results_container)
        // The results view is built in code and placed in the layout's container.
        searchResultsContainer.addView(searchResultsView)
        view.findViewById<SearchView>(R.id.buzz_search_view).apply {
            queryHint = LocalizedStrings.getBuzzSearchViewPlaceholder()
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // A search runs only on submit, with surrounding spaces trimmed. Returning
                    // true tells the SearchView the query was handled.
                    presenter.search(query.trim())
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Typing alone does not search. Only an emptied field matters: it clears the
                    // search and brings the pages back.
                    if (newText.isEmpty()) {
                        presenter.search(null)
                        showSearchResults(false)
                    }
                    return true
                }
            })
        }

        // Topics are observed once per view, while badge status is requested again on each resume.
        presenter.observeTopics()
        return view
    }

    override fun onResume() {
        super.onResume()
        presenter.observeBadgeStatus()
        eventLogger.trackPageViewWith(EventLogger.PageViewEvent.Buzz, AnalyticsEvent())
    }

    override fun onDestroyView() {
        badgeDisposables.clear()
        topicDisposables.clear()
        searchDisposables.clear()
        super.onDestroyView()
    }

    private fun showSearchResults(visible: Boolean) {
        searchResultsContainer.isVisible = visible
        // The results and the pager are never visible at the same time.
        pager.isVisible = !visible
    }

    private fun openDetail(buzz: BuzzModel) {
        startActivity(BuzzDetailActivity.newIntentForBuzz(requireContext(), buzz))
    }

    // BuzzListPresenter.ListView

    override fun onBuzzReceived(badgeStatus: BadgeStatus) = BadgeBroadcaster.broadcastBadgeUpdate(badgeStatus, activity)

    override fun showItems(items: List<ViewItem>) = searchResultsView.setItems(items)

    /**
     * Any search error shows the results view's empty state; the throwable is not used.
     */
    override fun onSearchError(throwable: Throwable?) = searchResultsView.showEmptyState()

    override fun showTopics(hasTopics: Boolean, items: List<TopicItem>) {
        // The adapter gets the new list first, so the pager's current position indexes into it.
        // The chip to select is the topic at that position, else the first topic. For example,
        // with the pager on page 2 and a new list of two topics, getOrNull(2) is null and the
        // first topic is selected.
        pagerAdapter.topics = items
        topicListView.accept(BuzzTopicListViewModel(items, items.getOrNull(pager.currentItem) ?: items.first()))
        topicListView.isVisible = hasTopics
    }

    override fun setSearchEnabled(enabled: Boolean) {
        // Shows or hides the chip row.
        topicListView.isVisible = enabled
    }

    // Topic chips

    override fun onTopicIndexSelected(topicIndex: Int) {
        // Jumps without smooth scrolling. The pager's page callback then selects the same chip
        // again.
        pager.setCurrentItem(topicIndex, false)
    }

    // A tapped row: a topic's page tells with its model, the search results with the row

    override fun onEntryAdded(buzz: BuzzModel) = openDetail(buzz)

    /**
     * This row callback opens the detail too.
     */
    override fun onEntryRemoved(buzz: BuzzModel) = openDetail(buzz)

    override fun onItemPositionsUpdated(viewable: BuzzViewable) {
        // The presenter maps the viewable back to its BuzzModel; if no model is found, nothing
        // opens.
        presenter.findBuzzByViewable(viewable)?.let(::openDetail)
    }

    override fun onItemEventsUpdated(viewable: BuzzViewable) {
        // Same lookup as above; nothing opens when no buzz matches.
        presenter.findBuzzByViewable(viewable)?.let(::openDetail)
    }
}

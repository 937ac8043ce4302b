/*
 * Shows the contact picker for starting a new chat and relays between the user, a
 * ChatCreatePresenter and a ChatCreateView. onCreate builds the presenter with this fragment as
 * its view. onCreateView then builds the ChatCreateView with this fragment as its search, contact
 * and dialog observer, so user input goes to the presenter. Presenter callbacks such as
 * onStateChanged, showLoading, onError and onChatThreadOpened come back here to update the screen.
 * A progress snackbar is shown on onChatCreated and dismissed when a thread opens or creation
 * fails. Opening a thread starts ChatThreadActivity and finishes the host activity.
 */
package unnamed

import android.os.Bundle
import android.text.Layout
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar
import com.elmemex.DialogDisplayManager
import com.elmemex.chat.contact.createchat.ChatCreateView
import com.elmemex.chat.contact.createchat.dialog.CreateChatDialogView
import com.elmemex.chat.thread.ChatThreadActivity
import com.elmemex.common.fragment.ToolbarFragment

/**
 * Fragment that displays a list of chat contacts for the user to select to start a new chat.
 */
class ChatCreateFragment : ToolbarFragment(),
    EventCallback,
    ChatCreatePresenter.ChatCreateView2,
    ChatSearchObserver,
    CreateChatDialogView.Observer {

    /**
     * Data manager for interactions.
     */
    private lateinit var dataManager: ChatCreatePresenter

    /**
     * Built in onCreateView, so it is null before then and showSnackbar and dismissSnackbar do
     * nothing.
     */
    private var snackbar: Snackbar? = null

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The user id and both feature flags are read once here; later preference changes reach
        // the presenter only when the fragment is created again.
        val userPreferences = UserPreferences(requireContext())
        val currentUserId = userPreferences.user.id
        val hasChatDirectFeature = userPreferences.hasChatDirectFeature()
        val hasChatCustomGroupFeature = userPreferences.hasChatCustomGroupFeature()

        // Onyl the presenter is created here, not the view: onCreate runs before onCreateView, so
        // the lateinit field is already set when the view's observers and refresh lambda call it.
        dataManager = ChatCreatePresenter(
            userStore = userStore,
            currentUserId = currentUserId,
            hasChatDirectFeature = hasChatDirectFeature,
            hasChatCustomGroupFeature = hasChatCustomGroupFeature,
            contactRepository = SearchChatContactsOperation.factory.create(),
            chatFeed = ChatFeed.factory.create(),
            chatThreadRepository = ChatThreadRepository.factory.create(),
            createView = this
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context

        val view = ChatCreateView(context).apply {
            searchObserver = this@ChatCreateFragment
            contactObserver = this@ChatCreateFragment
            createChatDialogObserver = this@ChatCreateFragment
            // Pull-to-refresh reruns the same search that onResume triggers.
            pullToRefreshListener = {
                dataManager.retrySearch()
            }
        }

        // Set the snackbar for when a thread is started
        snackbar = Snackbar.make(
            view,
            StyledText(
                LocalizedStrings.getChatNewThreadProgress(),
                arrayOf<Any>(
                    ForegroundColorSpan(ThemeColors.accent),
                    AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)
                )
            ),
            Snackbar.LENGTH_INDEFINITE
        )

        return view
    }

    override fun getToolbarTitle(): String {
        return LocalizedStrings.getChatContactsHeader()
    }

    override fun onResume() {
        super.onResume()

        // Analytics
        eventLogger.trackPageView(Analytics.ScreenName.ChatContacts)

        // Runs on every resume, so the list is searched again each time the user comes back to
        // this screen.
        dataManager.retrySearch()
    }

    // EventCallback

    override fun onEvent(event: ContactViewModel) {
        Logger.debug("onClickContact: $event")
        // The comparison with false is also false when the activity is null, so clicks are dropped
        // while detached or while the activity is finishing.
        if (activity?.isFinishing == false) {
            dataManager.selectContact(event)
        }
    }

    override fun onStateChanged(viewModel: ChatCreateUiState) {
        // getView() is null before onCreateView and after onDestroyView; that case and any other
        // view type fall through to the error log.
        val view = view

        when (view) {
            is ChatCreateView -> {
                view.accept(viewModel)
            }

            else -> {
                Logger.error("Could not access view: $view of type ${ChatCreateView::class.java.name}")
            }
        }
    }

    override fun showLoading(isLoading: Boolean) {
        val view = view

        when (view) {
            is ChatCreateView -> {
                view.setProgressVisible(isLoading)
            }

            else -> {
                Logger.error("Could not access view: $view of type ${ChatCreateView::class.java.name}")
            }
        }
    }

    fun showSnackbar() {
        snackbar?.let {
            // The isShown check stops a second show when onChatCreated fires again while the
            // snackbar is up.
            if (!it.isShown) {
                it.show()
            }
        }
    }

    fun dismissSnackbar() {
        snackbar?.let {
            if (it.isShown) {
                it.dismiss()
            }
        }
    }

    fun openChatThread(threadId: ChatThreadId, threadName: String) {
        activity?.let {
            if (!it.isFinishing) {
                // Finishing after startActivity takes the picker's activity off the back stack, so
                // Back from the thread does not return here.
                val intent = ChatThreadActivity.createIntent(activity = it, threadId = threadId, threadName = threadName)
                startActivity(intent)
                it.finish()
            }
        }
    }

    override fun onError(throwable: Throwable) {
        activity?.let {
            if (!it.isFinishing) {
                val view = view
                when (view) {
                    is ChatCreateView -> {
                        // Stops the refresh spinner before the error dialog is shown.
                        view.hidePullToRefresh()
                    }

                    else -> {
                        Logger.error("Could not access view: $view of type ${ChatCreateView::class.java.name}")
                    }
                }

                val dialog = ErrorDialogs.createErrorDialog(activity = it, throwable = throwable)
                DialogDisplayManager.showDialogWithLifecycle(dialog)
            }
        }
    }

    override fun onSearchQueryChanged(query: String?) {
        // After each new query the list scrolls to the top so the first results are visible.
        dataManager.searchContacts(query)

        val view = view

        when (view) {
            is ChatCreateView -> {
                view.scrollToTop()
            }

            else -> {
                Logger.error("Could not access view: $view of type ${ChatCreateView::class.java.name}")
            }
        }
    }

    override fun onSearchCleared() {
        // Nothing to do
    }

    override fun onChatCreated() {
        showSnackbar()
    }

    override fun onChatThreadOpened(threadId: ChatThreadId, threadName: String, peerIds: Set<ChatUserId>) {
        dismissSnackbar()

        // Analytics
        if (peerIds.size == 1) {
            // One peer logs ChatStartThread with that participant; two or more log
            // ChatStartCustomThread with the name and every id. An empty set logs nothing, but the
            // thread still opens.
            val eventParams = EventParams()
                .put("thread_id", threadId.value)
                .put("participant_id", peerIds.first().value)

            eventLogger.trackInteractionWith(Analytics.EventName.ChatStartThread, eventParams)
        } else if (peerIds.size > 1) {
            val eventParams = EventParams()
                .put("thread_id", threadId.value)
                .put("thread_name", threadName)
                .putList("participant_ids", peerIds.map { it.value })

            eventLogger.trackInteractionWith(Analytics.EventName.ChatStartCustomThread, eventParams)
        }

        // Open the thread's activity
        openChatThread(threadId = threadId, threadName = threadName)
    }

    override fun onCreateError(throwable: Throwable) {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            // Removes the progress snackbar that onChatCreated showed.
            dismissSnackbar()

            val dialog = ErrorDialogs.createErrorDialog(
                activity = activity,
                throwable = throwable,
                message = LocalizedStrings.getChatErrorUnableToStartThread()
            )

            DialogDisplayManager.showDialogWithLifecycle(dialog)
        }
    }

    override fun onCreateChat(selectedContacts: String?) {
        Logger.debug("onClickContact: $selectedContacts")
        if (activity?.isFinishing == false) {
            // The selection string is passed on unchanged, null included.
            dataManager.createChatFromState(selectedContacts)
        }
    }
}

/*
 * Shows the chat list and connects a ChatListPresenter to ChatRepository only while the fragment
 * is resumed. onAttach reads the user id and feature flags from UserPreferences, and onCreateView
 * builds the ChatListView with this fragment as its row listener. Each onResume builds a new
 * presenter from those flags, attaches the view and registers the presenter with the repository;
 * onPause undoes this in reverse order. The presenter pushes states back through renderState, and
 * row or avatar taps log analytics and start the thread or profile activity.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import com.elmemex.chat.contact.createchat.ChatCreateActivity
import com.elmemex.chat.list.ChatListView
import com.elmemex.chat.list.row.item.ChatListItemAdapter
import com.elmemex.chat.thread.ChatThreadActivity
import com.elmemex.profile.publicprofile.PublicProfileActivity

class ChatListFragment : Fragment(), ChatListPresenter.View, ChatListItemAdapter.Listener {
    /**
     * Model and control dependencies.
     */
    private var presenter: ChatListPresenter? = null

    /**
     * Analytics dependency.
     */
    private lateinit var analytics: EventLogger

    /**
     * View dependency.
     */
    private lateinit var chatListView: ChatListView

    /**
     * Parameter dependencies.
     */
    private lateinit var userPrefs: UserPreferences
    /**
     * Set in onAttach from the current user id and passed to ChatRepository on every onResume; the
     * !! means onAttach throws when no user id is stored.
     */
    private lateinit var apiKey: String
    /**
     * Read once in onAttach and only passed to the presenter; the menu below does not check it.
     */
    private var canCompose = false
    /**
     * Both this flag and hasChats also decide whether the compose menu item appears.
     */
    private var hasContacts = false
    private var hasChats = false

    /**
     * Intent launcher of [ChatCreateActivity].
     */
    private fun openChatCreate() {
        val context = requireContext()
        val intent = ChatCreateActivity.createIntent(context)

        startActivity(intent)
    }

    /**
     * Menu provider that offers the compose action.
     */
    private val menuProvider = object : MenuProvider {
        // Nothing is built here and selection is not handled, because onPrepareMenu adds the item
        // with its own click listener each time.
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = Unit
        override fun onMenuItemSelected(menuItem: MenuItem) = false

        override fun onPrepareMenu(menu: Menu) {
            // Clearing first keeps repeated prepares from adding the compose item again.
            menu.clear()

            // The item shows when either the direct contacts feature or the custom group feature
            // is on.
            if (hasContacts || hasChats) {
                val item = menu
                    .addMenuItemWithIcon(
                        icon = IconDrawables.getComposeIcon(),
                        title = LocalizedStrings.getChatContactsHeader()
                    )
                item.setOnMenuItemClickListener {
                    openChatCreate()
                    true
                }
            }

            super.onPrepareMenu(menu)
        }
    }

    /********
     * View *
     ********/

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set the menu provider.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)

        // Create the view.
        val context = inflater.context
        // The view reports row and profile image taps back to this fragment.
        chatListView = ChatListView(
            context = context,
            listener = this
        )

        return chatListView
    }

    override fun onStart() {
        super.onStart()
        // Created in onStart so that onResume, onPause and the click handlers, which run later,
        // find the lateinit field set.
        analytics = EventLogger.create(context)
    }

    override fun onResume() {
        super.onResume()
        analytics.trackPageView(EventLogger.PageViewEvent.Chat)
        // Marks chat as the current notification type while this screen is resumed.
        PushNotificationHandler.instance.setCurrentType(NotificationType.CHAT)

        // Init the presenter.
        presenter = ChatListPresenter(
            canCompose = canCompose,
            hasContacts = hasContacts,
            hasChats = hasChats,
            userPreferences = userPrefs
        ).also { presenter ->
            // View first, model second.
            presenter.attachView(view = this)
            // The presenter is registered with the repository only after its view is attached, and
            // the key is set just before registering.
            ChatRepository.setApiKey(apiKey)
            ChatRepository.registerPresenter(presenter)
        }

        // Triggers onPrepareMenu again so the compose item matches the flags.
        activity?.invalidateOptionsMenu()
    }

    override fun onPause() {
        // Pending analytics are flushed before the fragment pauses.
        analytics.flush()
        super.onPause()
        // The field is null only if onPause runs before the first onResume; it is not cleared
        // here, and the next onResume replaces it.
        presenter?.let { presenter ->
            // Model first, view second.
            ChatRepository.unregisterPresenter(presenter)
            // The presenter is unregistered before its view is detached, so the repository stops
            // reaching it first.
            presenter.detachView()
        }
    }

    override fun renderState(viewModel: ChatListState) {
        Logger.log("updateWithViewModel: $viewModel")

        // Each state is handed to the view whole.
        chatListView.accept(viewModel)
    }

    /*********
     * Model *
     *********/

    override fun unknownDirectChatUser(threadId: ChatThreadId, userId: ChatUserId) {
        Logger.log("unknownDirectChatUser - threadId: $threadId, userId: $userId")
        ChatRepository.sendUnknownDirectChatUser(threadId, userId)
    }

    /*************
     * Lifecycle *
     *************/

    override fun onAttach(context: Context) {
        super.onAttach(context)
        userPrefs = UserPreferences(context)
        // The flags below are read once per attach, so changes made later show only after the
        // fragment is attached again.
        apiKey = userPrefs.currentUserId!!
        canCompose = userPrefs.hasChatComposeFeature()
        hasContacts = userPrefs.hasChatDirectFeature()
        hasChats = userPrefs.hasChatCustomGroupFeature()
    }

    /********************************
     * ChatListItemAdapter.Listener *
     ********************************/

    override fun onRowClicked(viewModel: ChatListItemViewModel) {
        Logger.log("onClickChatThread: $viewModel")

        // The thread id is logged as a string under "thread_id" before the thread screen opens.
        val analyticsEvent = AnalyticsEvent().withString("thread_id", viewModel.threadId.value)
        analytics.trackInteractionWith(EventLogger.AppInteractionEvent.ChatOpenThread, analyticsEvent)

        ChatThreadActivity.createIntent(
            context = requireContext(),
            threadId = viewModel.threadId,
            threadTitle = viewModel.threadTitle,
        ).also { intent ->
            startActivity(intent)
        }
    }

    override fun onProfileImageClicked(viewModel: ChatListItemViewModel) {
        Logger.log("onClickChatUser: $viewModel")

        // Rows without an author user id ignore avatar taps and log nothing.
        if (viewModel.authorNudgeUserId == null) return

        val analyticsEvent = AnalyticsEvent().withEnum("source", AnalyticsEvent.Source.Chat)
        analytics.trackInteractionWith(EventLogger.AppInteractionEvent.OpenedPublicProfile, analyticsEvent)

        PublicProfileActivity.createIntentForInt(
            context = requireContext(),
            openProfileId = viewModel.authorNudgeUserId,
        ).also { intent ->
            startActivity(intent)
        }
    }
}

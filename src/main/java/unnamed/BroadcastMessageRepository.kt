package unnamed

import io.reactivex.Single
import io.reactivex.Completable

/**
 * A plain pass-through to the service with no caching. What the user may do with broadcast
 * messages: whether they may send them at all ([load]), the groups they may send them to
 * ([loadBroadcastMessages]), and unsending one they sent ([getBroadcastMessage]).
 */
class BroadcastMessageRepository(private val broadcastMessageService: BroadcastMessageService) {

    companion object {
        fun getInstance(): BroadcastMessageRepository = create()

        /**
         * create the repository
         */
        fun create(): BroadcastMessageRepository {
            // create() takes the service from the shared ServiceLocator, while the constructor
            // accepts any BroadcastMessageService.
            val serviceLocator: ServiceLocator = ServiceLocator.Companion.instance
            val service = serviceLocator
                    .serviceFactory()
                    .create(BroadcastMessageService::class.java)
            return BroadcastMessageRepository(service)
        }
    }

    /**
     * Fetch a page of the groups the user may send broadcast messages to, those whose name has the search text
     */
    fun loadBroadcastMessages(cursor: String?, limit: Int): Single<BroadcastMessages> =
            broadcastMessageService.getBroadcastMessages(cursor, limit)

    /** Unsends the user's broadcast message [broadcastId]: it leaves the feeds of all who received it. */
    fun getBroadcastMessage(broadcastId: Long): Completable = broadcastMessageService.unsend(broadcastId)

    /** Whether the user may send broadcast messages (user_status/permissions). */
    fun load(): Single<PermissionStatus> = ServiceLocator.getInstance().get(UserStatusApi::class.java).getPermissions()
}

/**
 * The feed screen's and the feed presenter's names for it: the groups to send to, the permission
 * to send, and unsending.
 */
typealias BroadcastMessageGroupRepository = BroadcastMessageRepository
typealias RetrievePermissionStatusOperation = BroadcastMessageRepository
typealias UnsendBroadcastMessageOperation = BroadcastMessageRepository
typealias BroadcastMessageRefreshCheckRepository = BroadcastMessageRepository

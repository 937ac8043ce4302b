package unnamed

import io.reactivex.Completable
import io.reactivex.Single

/** What an API interface method returns: the server's one answer, through the Rx call adapter. */
typealias Call<T> = Single<T>
typealias ApiCall<T> = Single<T>

/** What an API interface method returns when the server's answer carries nothing to read. */
typealias ActivityFeedPage = Completable

package unnamed

import io.reactivex.Single

/** What an API interface method returns: the server's one answer, through the Rx call adapter. */
typealias Call<T> = Single<T>
typealias ApiCall<T> = Single<T>

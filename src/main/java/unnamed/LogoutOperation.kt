package unnamed

import io.reactivex.Completable

/** Signs the user out on the server. */
interface LogoutOperation {
    fun process(): Completable
}

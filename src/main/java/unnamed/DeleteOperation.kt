package unnamed

import io.reactivex.Completable

/** Deletes the signed-in user's account on the server. */
interface DeleteOperation {
    fun delete(): Completable
}

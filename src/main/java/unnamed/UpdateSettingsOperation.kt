package unnamed

import io.reactivex.Completable

/** Sends the signed-in user's changed settings to the server. */
interface UpdateSettingsOperation {
    fun fetch(settings: Settings2): Completable
}

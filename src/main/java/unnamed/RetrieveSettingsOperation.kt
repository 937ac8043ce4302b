package unnamed

import io.reactivex.Single

/** Loads the signed-in user's settings from the server. */
interface RetrieveSettingsOperation {
    fun retrieve(): Single<Settings2>
}

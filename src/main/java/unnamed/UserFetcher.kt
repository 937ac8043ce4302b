package unnamed

import io.reactivex.Single

/** Sends a profile being set up to the server and gives back the user as the server now keeps it. */
interface UserFetcher {
    fun fetch(state: ProfileSetupState): Single<User2>
}

package unnamed

import io.reactivex.Completable

class UserServiceHolder(
    private val userService: UserService)
{


    fun getUserUpdates(): Completable = userService.getUserUpdates()

    companion object {
        // Each call looks up UserService again and wraps it in a new holder.
        @JvmStatic
        fun createInstance() =
            ServiceLocator.getInstance().getService(UserService::class.java).let(::UserServiceHolder)
    }
}

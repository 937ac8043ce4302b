package unnamed

class UserServiceHolder(
    private val userService: UserService)
{


    fun getUserUpdates(): q60 = userService.getUserUpdates()

    companion object {
        // Each call looks up UserService again and wraps it in a new holder.
        @JvmStatic
        fun createInstance() =
            ServiceLocator.getInstance().getService(UserService::class.java).let(::UserServiceHolder)
    }
}

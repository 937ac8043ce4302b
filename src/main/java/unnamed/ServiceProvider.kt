package unnamed

/**
 * The team screens' way to the server's services: the shared [ServiceLocator], and the
 * permissions service that they ask it for.
 */
object ServiceProvider {

    @JvmStatic
    fun getInstance(): ServiceProvider = this

    /** The signed-in user's team permissions. */
    val permissionsService: PermissionsService
        get() = PermissionsService(ServiceLocator.getInstance().get(UserStatusApi::class.java))
}

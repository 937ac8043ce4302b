/*
 * Wraps the UserService obtained from ServiceLocator. delete() returns the same Completable as
 * getUserUpdates(), so running the delete operation runs the user-updates request.
 */
package unnamed

import io.reactivex.Completable

class UserServiceHolder(
    private val userService: UserService) : DeleteOperation
{


    fun getUserUpdates(): Completable = userService.getUserUpdates()

    override fun delete(): Completable = getUserUpdates()

    companion object {
        @JvmStatic
        fun getInstance() =
            ServiceLocator.getInstance().getService(UserService::class.java).let(::UserServiceHolder)
    }
}

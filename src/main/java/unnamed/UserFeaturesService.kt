package unnamed

import io.reactivex.Observable
import retrofit2.http.GET

/** The features switched on for the signed-in user. */
interface UserFeaturesService {

    @GET("users/features")
    fun fetchFeatures(): Observable<UserFeatures>

    companion object {
        fun getInstance(): UserFeaturesService = ServiceLocator.instance.getService(UserFeaturesService::class.java)
    }
}

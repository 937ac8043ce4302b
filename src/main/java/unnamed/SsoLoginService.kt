package unnamed

import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Signs in with the token the single sign-on web flow hands back to the app. */
interface SsoLoginService {

    @FormUrlEncoded
    @POST("sso/login")
    fun login(@Field("sso_token") ssoToken: String): Single<User2>

    companion object {
        fun getInstance(): SsoLoginService = ServiceLocator.instance.getService(SsoLoginService::class.java)
    }
}

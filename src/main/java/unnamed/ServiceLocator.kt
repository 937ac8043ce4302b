package unnamed

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands out the server's API interfaces. Each interface is built once by Retrofit (JSON through
 * Gson, RxJava 2 return types) and cached; every request carries the signed-in user's API key
 * in the [API_KEY_HEADER] header.
 *
 * [start] sets up the one shared locator; callers reach it through [getInstance] or any of the
 * other accessors below, which all return the same object.
 */
class ServiceLocator(baseUrl: String, apiKey: () -> String?) {

    private val retrofitClient: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder()
            .addInterceptor { chain ->
                // Requests made before sign-in (login, registration) go without the header.
                val key = apiKey()
                val request = chain.request()
                chain.proceed(if (key.isNullOrBlank()) request
                    else request.newBuilder().header(API_KEY_HEADER, "Token token=$key").build())
                    // An error status reaches the app as an ApiException with the server's message.
                    .also { if (!it.isSuccessful) throw ApiException(it.code, errorMessage(it)) }
            }
            .build())
        // Callbacks run on the main thread, as Retrofit does on a phone.
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    private val services = ConcurrentHashMap<Class<*>, Any>()

    /** The "error" text of an error response's JSON body, else its status text; closes the response. */
    private fun errorMessage(response: okhttp3.Response): String = response.use {
        runCatching { JsonParser.parseString(it.body?.string()).asJsonObject["error"].asString }.getOrNull() ?: it.message
    }

    /** Returns the API interface [service], built on first use. */
    fun <T> getService(service: Class<T>): T =
        service.cast(services.getOrPut(service) { retrofitClient.create(service) })

    fun <T> get(service: Class<T>): T = getService(service)
    fun <T> create(service: Class<T>): T = getService(service)
    fun <T> createService(service: Class<T>): T = getService(service)

    val registry: ServiceLocator get() = this
    val container: ServiceLocator get() = this
    fun registry() = this
    fun container() = this
    fun locator() = this
    fun retrofit() = this
    fun getComponent() = this
    fun getClient() = this
    fun apiClient() = this
    fun serviceFactory() = this

    object Factory {
        fun getApiClient() = getInstance()
    }

    companion object {
        /** The header that carries the signed-in user's API key. */
        const val API_KEY_HEADER = "Authorization"

        /**
         * The system property that sets the server's address (a run points it at a local server);
         * without it the address in [AppUrls] is used.
         */
        const val BASE_URL_PROPERTY = "elmemex.api.base_url"

        @Volatile
        private var started: ServiceLocator? = null

        /** Sets up the shared locator at start; [apiKey] gives the signed-in user's key. */
        @JvmStatic
        fun start(apiKey: () -> String?): ServiceLocator =
            ServiceLocator(System.getProperty(BASE_URL_PROPERTY) ?: AppUrls.getApiBaseUrl(), apiKey)
                .also { started = it }

        @JvmStatic
        fun getInstance(): ServiceLocator =
            checkNotNull(started) { "ServiceLocator.start was not called" }

        val instance: ServiceLocator @JvmName("instanceValue") get() = getInstance()
        val retrofitFactory: ServiceLocator get() = getInstance()
        fun instance() = getInstance()
        fun client() = getInstance()
        fun getClient() = getInstance()
        fun registry() = getInstance()
        fun shared() = getInstance()
        fun current() = getInstance()
        fun container() = getInstance()
        fun retrofit() = getInstance()
        fun apiClient() = getInstance()
    }
}

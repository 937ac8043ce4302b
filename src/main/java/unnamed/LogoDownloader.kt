package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/** What became of the company logo download. */
sealed class DownloadLogoResponse {
    class Downloaded(val logo: Bitmap) : DownloadLogoResponse()
    /** The company has no logo. */
    object Missing : DownloadLogoResponse()
    class Failed(val throwable: Throwable) : DownloadLogoResponse()
}

/** Downloads the company logo named by the theme. */
object LogoDownloader {
    private val client = OkHttpClient()

    /** Never fails: a failed download is reported as [DownloadLogoResponse.Failed]. */
    @JvmStatic
    fun fetchLogo(url: String?, context: Context): Single<DownloadLogoResponse> = Single.fromCallable {
        if (url.isNullOrBlank()) {
            DownloadLogoResponse.Missing
        } else try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val bytes = response.body?.takeIf { response.isSuccessful }?.bytes()
                    ?: throw IOException("Logo download failed: HTTP ${response.code}")
                val logo = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IOException("The logo is not an image")
                DownloadLogoResponse.Downloaded(logo)
            }
        } catch (e: Exception) {
            DownloadLogoResponse.Failed(e)
        }
    }
}

package unnamed

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/** The server's media store: a file sent as a multipart part, answered with where it is kept. */
interface MediaUploadService {

    @Multipart
    @POST("media_uploads")
    fun uploadMedia(@Part filePart: MultipartBody.Part): Single<MediaUploadResponse>
}

/** An uploaded file as the server keeps it: its id and its address. */
data class MediaUploadResponse(
    @SerializedName("id") val id: String,
    @SerializedName("url") val url: String
) {
    val link: String get() = url
    val uuid: String get() = id
}

typealias MediaUploadRepository = MediaUploader
typealias UploadMediaOperation = MediaUploader
typealias MediaUpload = MediaUploadResponse

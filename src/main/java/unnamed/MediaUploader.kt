/*
 * Uploads images through MediaUploadService as multipart parts. A bitmap is turned into bytes by
 * BitmapCompressor, sent as an image/jpeg body under form field upload[asset] with file name
 * media.jpg, and passed to uploadFilePart. That call returns the service's Single unchanged.
 * uploadMedia, upload and uploadBitmap all take this path with a null quality.
 */
package unnamed

import android.graphics.Bitmap
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class MediaUploader(
    private val mediaUploadService: MediaUploadService,
) {
    companion object MediaUploaderFactory {
        @JvmStatic
        fun create(): MediaUploader {
            val service =
                ServiceLocator.shared().createService(MediaUploadService::class.java)
            return MediaUploader(service)
        }

        /**
         * Returns the companion itself, so callers can reach create through it.
         */
        val factory: MediaUploaderFactory get() = this
    }

    fun uploadFilePart(filePart: MultipartBody.Part): Single<MediaUploadResponse> {
        return mediaUploadService.uploadMedia(filePart)
    }

    fun uploadBitmapWithQuality(bitmap: Bitmap, quality: Int? = null): Single<MediaUploadResponse> {
        val mediaType = "image/jpeg".toMediaType()

        // The !! throws NullPointerException if the compressor returns null, before any request is
        // built.
        val bitmapBytes = BitmapCompressor.compressToBytes(bitmap, quality)!!

        val fileBody = bitmapBytes.toRequestBody(mediaType)

        return uploadFilePart(
            MultipartBody.Part
                .createFormData("upload[asset]", "media.jpg", fileBody)
        )
    }

    /**
     * uploadMedia and upload are the same call under two more names.
     */
    fun uploadMedia(data: Bitmap) = uploadBitmap(data)
    fun upload(data: Bitmap) = uploadBitmap(data)

    fun uploadBitmap(bitmap: Bitmap): Single<MediaUploadResponse> {
        return this.uploadBitmapWithQuality(bitmap, null)
    }
}
